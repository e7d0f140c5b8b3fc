/*
 * Full-text asset search that filters results by ACL before paging them. When no aclUtil is set,
 * both pagedSearch overloads hand the work to the inherited search. Otherwise they call
 * executePagedSearch. That method parses the query over the default fields and runs it as a
 * Hibernate Search full-text query. It keeps assets the caller may view or manage, plus assets
 * with no ACL, and then cuts the requested page out of the filtered list. The reported total
 * counts filtered assets, so paging matches what the caller can see. Every match is loaded before
 * filtering, so the work grows with the total number of matches rather than with the page size.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.RmsException;
import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.service.asset.SecureAssetSearcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.hibernate.search.FullTextQuery;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.acls.model.NotFoundException;

public class SecureAssetSearcherImpl extends GenericHibernateDao<Asset, Long> implements SecureAssetSearcher
{
    private Logger log = LoggerFactory.getLogger( getClass() );

    private AclUtil aclUtil;
    
    public SecureAssetSearcherImpl()
    {
        log.trace( "SecureAssetSearcherImpl() constructed" );
    }

    @Override
    public PagedResult<Asset> pagedSearch( int rowStart, int numOfRecords, 
                                           String queryString, 
                                           String sortField, boolean reverse )
    {
        // Without an aclUtil, no ACL filtering happens and the inherited search handles paging.
        if( aclUtil == null )
        {
            return super.search( rowStart, numOfRecords, queryString, getDefaultSearchFieldArray(), sortField, reverse );
        }
        else
        {
            return executePagedSearch( rowStart, numOfRecords, queryString, getDefaultSearchFieldArray(), sortField, reverse );
        }
    }

    @Override
    public PagedResult<Asset> pagedSearch( int rowStart, int numOfRecords, 
                                           String queryString,
                                           String[] defaultFields,
                                           String sortField, boolean reverse )
    {
        if( aclUtil == null )
        {
            return super.search( rowStart, numOfRecords, queryString, defaultFields, sortField, reverse );
        }
        else
        {
            // A null field list is replaced only on the ACL path; the inherited search receives it
            // as given.
            if( defaultFields == null )
            {
                defaultFields = getDefaultSearchFieldArray();
            }
            return executePagedSearch( rowStart, numOfRecords, queryString, defaultFields, sortField, reverse );
        }
    }
    
    
    
    @SuppressWarnings( { "unchecked" } )
    protected PagedResult<Asset> executePagedSearch( int rowStart, int numOfRecords, 
                                                     String queryString,
                                                     String[] defaultFields,
                                                     String sortField, boolean reverse )
    {
        // Runs the search directly through hibernate and filters the results
        // by ACL here.  Assets without any ACL entries (orphaned assets) are
        // included in the results.
        
        try
        {
            FullTextSession fullTextSession = Search.getFullTextSession( factory.getCurrentSession() );

            // The analyzer is built from the same fields the parser searches by default.
            MultiFieldQueryParser parser = new MultiFieldQueryParser( defaultFields, constructAnalyzer( defaultFields ) );
            // Allows terms such as "*pump", which the classic parser rejects by default.
            parser.setAllowLeadingWildcard( true );
            Query query  = parser.parse( queryString );
            
            log.debug( "Parsed Lucene query string:  {}", query.toString() );
            
            // Do the regular hibernate search.
            FullTextQuery q = fullTextSession.createFullTextQuery( query, this.getPersistentClass() );
            
            if( sortField != null && !sortField.equals( "" ) )
            {
                // Sorting uses a companion field: a sortField of "name" sorts on "name_sort". A
                // null or empty sortField sets no sort on the query.
                sortField = sortField + "_sort";
                log.debug( "Adding a{}sort based on field {}", 
                           ( ( reverse ) ? " reverse "  : " "), sortField );
                Sort sort = new Sort( new SortField( sortField, SortField.Type.STRING, reverse ) );
                q.setSort( sort );
            }

            // No first-result or max-results limit is set, so every matching asset is loaded so
            // that filtering happens before paging.
            List<Asset> allAssets = q.list();
            
            log.debug( "Found {} total assets before ACL filtering", allAssets.size() );

            // Filter the results with ACLs.
            List<Asset> filteredAssets = new ArrayList<Asset>();
            for( Asset asset : allAssets )
            {
                try
                {
                    // Denied assets are left out without an error.
                    if( aclUtil.isGranted( Asset.class, asset.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS ) )
                    {
                        filteredAssets.add( asset );
                    }   
                }
                catch( NotFoundException ex )
                {
                    // Not found means this is an orphaned asset and hence no security
                    // is applied!
                    log.debug( "Asset id = {} is orphaned, including it", asset.getId() );
                    filteredAssets.add( asset );
                }
            }

            log.debug( "After ACL filtering: {} assets", filteredAssets.size() );

            // Apply pagination to the filtered results.
            int totalCount = filteredAssets.size();
            // rowStart must be non-negative. With rowStart 20, numOfRecords 10 and 25 filtered
            // assets, endIndex is 25 and 5 records are returned. With rowStart 30, the start is
            // clamped to 25 and the page is empty.
            int endIndex = Math.min( rowStart + numOfRecords, totalCount );
            // subList returns a view backed by filteredAssets, not a separate copy.
            List<Asset> pagedAssets = filteredAssets.subList( Math.min( rowStart, endIndex ), endIndex );
            
            log.debug( "Returning {} records from filtered set (page size = {})", 
                       pagedAssets.size(), numOfRecords );

            // The total is the filtered count, not the raw hit count, so the caller's page math
            // reflects only visible assets.
            return new PagedResult<Asset>( totalCount, pagedAssets );
        }
        catch( ParseException e )
        {
            log.error( "Error parsing search query string:  {}", queryString );
            // Parse failures reach the caller as RmsException with message key
            // "search.parse.error" and the query string as its argument.
            throw new RmsException( getMessageSource(), "search.parse.error", new Object[] { queryString } );
        }
    }

    public AclUtil getAclUtil()
    {
        return aclUtil;
    }

    public void setAclUtil( AclUtil aclUtil )
    {
        this.aclUtil = aclUtil;
    }
}
