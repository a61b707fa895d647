/*
 * Checks highlighting on two indexed documents: unified highlighting over two fields lists only
 * fields with snippets, while requests without hl.method or with hl off keep their usual output.
 */
package com.zentetix.solr.component;

import org.apache.solr.SolrTestCaseJ4;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoveEmptyHighlightFieldsComponentTest extends SolrTestCaseJ4 {

    @BeforeClass
    public static void beforeClass() throws Exception {
        initCore("solrconfig.xml", "schema.xml", "solr");
        assertU(adoc("id", "1", "title_t", "quick fox", "body_t", "lazy dog"));
        assertU(adoc("id", "2", "title_t", "cat", "body_t", "bird"));
        assertU(commit());
    }

    @Test
    public void removesEmptyFieldsForUnified() throws Exception {
        // Document 2 matches only through id, so neither field gets a snippet and its entry is an
        // empty object.
        assertJQ(req("q", "title_t:fox id:2", "hl", "true", "hl.method", "unified", "hl.fl", "title_t,body_t"),
                "/highlighting=={'1':{'title_t':['quick <em>fox</em>']},'2':{}}");
    }

    @Test
    public void leavesOtherRequestsAlone() throws Exception {
        assertQ(req("q", "title_t:fox", "hl", "false", "hl.method", "unified"), "count(//lst[@name='highlighting'])=0");
        assertJQ(req("q", "title_t:fox", "hl", "true", "hl.fl", "title_t"),
                "/highlighting=={'1':{'title_t':['quick <em>fox</em>']}}");
    }
}
