/*
 * Cleans up a Solr search response's "highlighting" section after earlier components have filled
 * it, but only when highlighting is on and hl.method names the unified highlighter. process takes
 * the existing entry out of the response and rebuilds it as a new ordered map. Fields whose
 * snippet array is empty are left out, and the rebuilt map is added back under the same key.
 */
package com.zentetix.solr.component;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.Iterator;
import java.util.Map;

import org.apache.solr.common.util.NamedList;
import org.apache.solr.common.util.SimpleOrderedMap;
import org.apache.solr.handler.component.HighlightComponent;
import org.apache.solr.handler.component.ResponseBuilder;
import org.apache.solr.handler.component.SearchComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoveEmptyHighlightFieldsComponent extends SearchComponent {

    public static final String RESPONSE_FIELD = "highlighting";
    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());


    /**
     * Nothing is set up here; all the work happens in process.
     */
    @Override
    public void prepare(ResponseBuilder rb) throws IOException {
    }

    @Override
    public void process(ResponseBuilder rb) throws IOException {
        LOG.debug("RemoveEmptyHighlightFieldsComponent inside process() method");
        // The name is compared case-insensitively, so "Unified" also qualifies. A request with no
        // explicit hl.method parameter is skipped.
        if (rb.doHighlights && rb.req.getParams().get("hl.method") != null && rb.req.getParams().get("hl.method").equalsIgnoreCase(HighlightComponent.HighlightMethod.UNIFIED.name())) {
            NamedList highlightResponse = (NamedList) rb.rsp.getValues().get(RemoveEmptyHighlightFieldsComponent.RESPONSE_FIELD);
            // Because the entry is removed and then added again at 58, it ends up last among the
            // response values. If no highlighting entry existed, an empty map is still added.
            rb.rsp.getValues().remove(RemoveEmptyHighlightFieldsComponent.RESPONSE_FIELD);
            SimpleOrderedMap map = new SimpleOrderedMap();
            if(highlightResponse != null) {
                Iterator<Map.Entry<String, Object>> itr = highlightResponse.iterator();

                while (itr.hasNext()) {
                    Map.Entry<String, Object> entry = itr.next();
                    NamedList value = (NamedList)entry.getValue();
                    // A document whose highlight value is null is dropped entirely.
                    if (value != null) {
                        SimpleOrderedMap nonEmptyFields = new SimpleOrderedMap();

                        Iterator<Map.Entry<String, Object>> valueItr = value.iterator();
                        while (valueItr.hasNext()) {
                            Map.Entry<String, Object> highlightFieldEntry = valueItr.next();
                            String[] fieldValue = (String[]) highlightFieldEntry.getValue();
                            if (fieldValue.length == 0) {
                                LOG.debug("excluding " + highlightFieldEntry.getKey());
                                continue;
                            }

                            nonEmptyFields.add(highlightFieldEntry.getKey(), highlightFieldEntry.getValue());
                        }
                        // A document whose fields were all empty is kept with an empty map, for
                        // example doc1 with title=[] becomes doc1={}.
                        map.add(entry.getKey(), nonEmptyFields);
                    }
                }
            }
            rb.rsp.add(RemoveEmptyHighlightFieldsComponent.RESPONSE_FIELD, map);
        }
    }

    @Override
    public String getDescription() {
        return "Remove Empty Highlight Fields Component";
    }
}
