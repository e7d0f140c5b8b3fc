/*
 * A Lucene query wrapper whose getDocIdSet(IndexReader) runs the wrapped query over the whole
 * reader. It collects into a BitSet the doc ids of hits whose asset the caller may view or manage,
 * or whose asset has no ACL. The returned DocIdSet walks that bitset in ascending doc order. The
 * bitset is filled after the DocIdSet object is built but before it is returned, and the iterator
 * reads it lazily, so callers see the completed set. setQuery and setSort change what the next
 * getDocIdSet call searches. When aclUtil is null, no bit is set and the set is empty.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.model.asset.Asset;

import java.io.IOException;
import java.util.BitSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.LeafReaderContext;
import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.search.DocIdSetIterator;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.util.Bits;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.acls.model.NotFoundException;

class SecureAssetFilter extends Query {
    
    private static final long serialVersionUID = 7847201721292645468L;
    private Logger log = LoggerFactory.getLogger( getClass() );
    /**
     * The wrapped query whose hits are filtered; it can be replaced through setQuery.
     */
    private Query query;
    /**
     * Optional sort. When it is null, the search uses Lucene's default score order.
     */
    private Sort sort;
    private AclUtil aclUtil;

    public SecureAssetFilter( Query query, AclUtil aclUtil )
    {
        log.trace( "SecureAssetFilter() constructed" );
        this.query = query;
        this.aclUtil = aclUtil;
    }

    public DocIdSet getDocIdSet( IndexReader reader ) throws IOException
    {
        log.debug( "getDocIdSet() called" );
        
        // Get the max doc count and set up the core BitSet.
        final int maxDoc = reader.maxDoc();
        log.debug( "max doc count is {}", maxDoc );
        // One bit per document in the reader; a set bit means the document passed the ACL check.
        final BitSet bitSet = new BitSet( maxDoc );
        
        DocIdSet result = new DocIdSet(){
            @Override
            public DocIdSetIterator iterator() throws IOException {
                
                return new DocIdSetIterator() {
                    // Starts at -1, the position a DocIdSetIterator reports before the first
                    // nextDoc call.
                    private int doc = -1;

                    @Override
                    public int docID() {
                        return doc;
                    }

                    @Override
                    public int nextDoc() throws IOException {
                        return advance( doc + 1 );
                    }

                    @Override
                    public int advance( int target ) throws IOException {
                        // Example with maxDoc 5 and bits {1,3}: nextDoc from -1 calls advance(0)
                        // and gets 1; the next call gets 3; advance(4) finds no set bit, so
                        // nextSetBit returns -1 and the result is NO_MORE_DOCS.
                        int next = target < maxDoc ? bitSet.nextSetBit( target ) : -1;
                        doc = ( next < 0 || next >= maxDoc ) ? NO_MORE_DOCS : next;
                        return doc;
                    }

                    @Override
                    public long cost() {
                        // The number of accepted documents serves as the estimated iteration cost.
                        return bitSet.cardinality();
                    }
                };
            }

            @Override
            public long ramBytesUsed() {
                return 0;
            }};
        
        TopDocs topDocs = null;
        IndexSearcher searcher = new IndexSearcher(reader);
        if(sort!=null){
            // Asking for maxDoc hits means every matching document in the reader is examined, not
            // just a top page.
            topDocs = searcher.search(query, maxDoc, sort);
        }else{
            topDocs = searcher.search(query, maxDoc);
        }
        
        log.debug( "Filtered search has {} hits", topDocs.totalHits );
        for( int x = 0; x < topDocs.totalHits; x++ )
        {
            int docId = topDocs.scoreDocs[ x ].doc;
            Document doc = searcher.doc( docId );
            
            // Each hit must have a stored numeric "id" field. A missing or non-numeric value makes
            // parseLong throw NumberFormatException.
            long assetId = Long.parseLong( doc.get( "id" ) );
            log.debug( "Hit {} - {}, asset id = {}", docId, doc.get( "name_sort" ), assetId );

            if( aclUtil != null )
            {
                try
                {
                    // A hit is accepted when its asset passes the VIEW_ASSETS/MANAGE_ASSETS check.
                    // A denial simply leaves its bit clear.
                    if( aclUtil.isGranted( Asset.class, assetId, RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS ) )
                    {
                        bitSet.set( docId, true );
                    }   
                }
                catch( NotFoundException ex )
                {
                    // Not found means this is an orphaned asset and hence no security
                    // is applied!
                    log.debug( "Asset id = {} is an orphaned asset and is unsecured.", assetId );
                    // Assets without an ACL are accepted, the same way SecureAssetSearcherImpl
                    // handles them.
                    bitSet.set( docId, true );
                }
            }
        }
        
        return result;
    }

    @Override
    public String toString( String field )
    {
        return "";
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    
    public void setSort(Sort sort) {
        this.sort = sort;
    }
    
    @Override
    public boolean equals( Object other ) {return false;}
    
    @Override
    public int hashCode() {return 0;}

    public DocIdSet getDocIdSet(LeafReaderContext leafReaderContext, Bits bits) throws IOException {
        
        return null;
    }
}
