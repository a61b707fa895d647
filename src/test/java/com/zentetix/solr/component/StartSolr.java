package com.zentetix.solr.component;

import org.apache.solr.client.solrj.embedded.JettySolrRunner;

/**
 * Example host: starts the Solr home in solr/ on localhost, port 8983 or -Dport, until stopped.
 */
public class StartSolr {

    public static void main(String[] args) throws Exception {
        new JettySolrRunner("solr", "/solr", Integer.getInteger("port", 8983)).start();
        Thread.currentThread().join();
    }
}
