/*
 * Answers NetLinx "?HOTLIST" query commands with data from the RMS hotlist service, sending each
 * reply as a string built with SendStringBuilder. ?HOTLIST.COUNT reports the service's cached
 * count. ?HOTLIST.RECORDS fetches a location's hotlist and stores it in hotlistCache. The
 * ?HOTLIST.RECORD family pages through that cached array, so a RECORDS query must come first for a
 * location; without it those queries find an empty array and send nothing for a start of 1 or
 * more. Per-property replies all go through the array form of sendHotlistRecordProperty.
 * createCommandDescriptions registers the parameter layout of each query.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsHotlistItem;
import com.evvato.rms.client.model.RmsLocationHotlistCount;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsHotlistItemSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotlistCommandHandler extends RmsCommandHandlerBase
{  
  
  // hotlist items per location id, filled by ?HOTLIST.RECORDS
  private Map hotlistCache =  Collections.synchronizedMap(new HashMap(1));
  
  /**
   * Only passes the trackers and virtual device to the base class; the hotlist cache starts empty.
   */
  public HotlistCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice)
  {
    super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
  }

  @Override
  public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception
  {
    // Any header outside the ?HOTLIST family is reported as not handled by returning false.
    if (!command.headerStartsWith("?HOTLIST")) return false;
    
    if (command.isHeader("?HOTLIST.COUNT"))
    {
      // The only parameter, when present, is the location id.
      command.validateParameterCount(0, 1);
      SendStringBuilder ssb = new SendStringBuilder("HOTLIST.COUNT");
      ssb.setIncludeHeaderDelimiter(true);
      
      RmsLocationHotlistCount  locationHotlistCount = null;  
      
      // With no parameter, the reply carries the default client location's id, which the cached
      // count is kept under. With a parameter, it echoes the caller's text unchanged.
      if (command.getParameterCount() == 0)
      {
        // The no-argument lookup has no location, while the reply still names one, taken from the
        // default client location.
        locationHotlistCount = rmsServiceTracker.getHotlistService().getCachedHotlistCount();
        ssb.addParameter(getLocationParameter(command, 0).toString());
      }
      else
      {
        // The parameter is parsed with new Long, so non-numeric text throws NumberFormatException
        // out of this handler.
        locationHotlistCount = rmsServiceTracker.getHotlistService().getCachedHotlistCount(new Long(command.getParameter(0)));
        ssb.addParameter(command.getParameter(0));
      }
      
      // A reply looks like HOTLIST.COUNT with the location then the count; -1 marks that no cached
      // count exists, which keeps it apart from a real count of 0.
      if (locationHotlistCount != null)
      {
        ssb.addParameter(locationHotlistCount.getCount().toString());
      }
      else
      {
        ssb.addParameter("-1");
      }
      
      sendResponse(ssb.toString());
    }
    else if (command.isHeader("?HOTLIST.RECORDS"))  
    {
      command.validateParameterCount(0, 1);
      // The location is resolved before the offline check, so a bad location id fails with a parse
      // error even when offline.
      Long locationId = getLocationParameter(command, 0);
      
      // When offline, the exception carries the current connection state and the cache for the
      // location is left as it was.
      if (rmsServiceTracker.getClientService().isOffline())
      {
        throw new RmsConnectionStateException(rmsServiceTracker.getClientService().getConnectionState());
      }
      
      SendStringBuilder ssb = new SendStringBuilder("HOTLIST.RECORD.COUNT");
      ssb.setIncludeHeaderDelimiter(true);
      
      List hotlist = rmsServiceTracker.getHotlistService().getHotlist(locationId);
      
      RmsHotlistItem[] hotlistItems = null;
      
      // An empty list leaves hotlistItems null, which leads to the branch that clears the cache
      // entry.
      if (!hotlist.isEmpty())
      {
        hotlistItems = (RmsHotlistItem[])(hotlist.toArray(new RmsHotlistItem[0]));
      }
      
      ssb.addParameter(locationId.toString());
      if (hotlistItems != null)
      {
        ssb.addParameter(Integer.toString(hotlistItems.length));
        // This replaces any array cached earlier for the location, so later RECORD queries see
        // only this fetch.
        hotlistCache.put(locationId, hotlistItems);
      }
      else
      {
        ssb.addParameter("0");
        // Removing the entry makes later RECORD queries for this location fall back to an empty
        // array instead of stale records.
        hotlistCache.remove(locationId);
      }      
      
      sendResponse(ssb.toString());
    }
    else if (command.getHeader().toUpperCase().startsWith("?HOTLIST.RECORD"))
    {
      // Parameters are start, an optional length, and an optional location id at index 2.
      command.validateParameterCount(1, 3);
      Long locationId = getLocationParameter(command, 2);
      
      // An empty array stands in when nothing is cached, so the range below collapses and no
      // replies are sent.
      RmsHotlistItem[] hotlistItems = new RmsHotlistItem[0];
      
      if (hotlistCache.containsKey(locationId))
      {
        hotlistItems = (RmsHotlistItem[])(hotlistCache.get(locationId));
      }
      
      // Without a length parameter, one record is returned.
      int start = 1;
      int length = 1;
      
      // "*" selects every cached record, starting from the first.
      if (command.getParameter(0).equalsIgnoreCase("*"))
      {
        start = 1;
        length = hotlistItems.length;
      }
      else
      {
        // start is 1-based; parseInt throws NumberFormatException on non-numeric text.
        start = Integer.parseInt(command.getParameter(0));
        if (command.hasParameterValueAt(1))
        {
          length = Integer.parseInt(command.getParameter(1));
        }
      }

      if (hotlistItems == null)
      {
        length = 0;
      }
      else
      {
        // From here length holds the end index, start - 1 + length, clamped to the number of
        // cached items. For example, start 1 with length 10 and 4 items gives 4.
        length = Math.min(start - 1 + length, hotlistItems.length);
      }
      
      // Loops turn the 1-based start into a 0-based index and stop before the clamped end; start
      // 2, length 2 with 5 items gives end 3, so indexes 1 and 2 go out, numbered 2 and 3 of 5.
      if (command.isHeader("?HOTLIST.RECORD"))
      {         
        for (int index = start - 1; index < length; index++)
        {
          SendStringBuilder ssb = new SendStringBuilder("HOTLIST.RECORD");
          ssb.setIncludeHeaderDelimiter(true);
          ssb.addParameter(locationId.toString());
          ssb.addParameter(Integer.toString(index+1));
          // The total is the whole cached count, not the number of records requested.
          ssb.addParameter(Integer.toString(hotlistItems.length));
          // The full record reply carries every field that RmsHotlistItemSendStringUtil produces
          // for the item.
          ssb.addParameters(RmsHotlistItemSendStringUtil.getNetLinxParameters(hotlistItems[index]));
          
          sendResponse(ssb.toString());          
        }
        
      }
      else if (command.isHeader("?HOTLIST.RECORD.ID"))
      {
        for (int index = start - 1; index < length; index++)
        {
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.ID", Long.toString(hotlistItems[index].getId().longValue()));
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.CREATED"))
      {
        // A formatter is made per command, formatting in the JVM default time zone with no zone
        // suffix, for example 2000-01-31T13:05:00.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        
        for (int index = start - 1; index < length; index++)
        {
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.CREATED", formatter.format(hotlistItems[index].getCreated()));
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.MODIFIED"))
      {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        
        for (int index = start - 1; index < length; index++)
        {
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.MODIFIED", formatter.format(hotlistItems[index].getModified()));
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.TYPE"))
      {
        for (int index = start - 1; index < length; index++)
        {
          // Type replies carry the numeric type id followed by its name.
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.TYPE", Integer.toString(hotlistItems[index].getHotlistTypeId()), hotlistItems[index].getHotlistTypeName());
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.STATUS.TYPE"))
      {
        for (int index = start - 1; index < length; index++)
        {
          // Status type replies carry the status type id and then its name.
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.STATUS.TYPE", Long.toString(hotlistItems[index].getStatusTypeId()), hotlistItems[index].getStatusTypeName());
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.PRIORITY"))
      {
        for (int index = start - 1; index < length; index++)
        {
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.PRIORITY", Long.toString(hotlistItems[index].getPriority()));
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.DESCRIPTION"))
      {
        for (int index = start - 1; index < length; index++)
        {
          // The description is the only value; a null description leaves the reply with just
          // location, index and total.
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.DESCRIPTION", hotlistItems[index].getDecription());
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.TIMESTAMP"))
      {
        for (int index = start - 1; index < length; index++)
        {
          // Timestamp replies carry the item's relative date and relative time as two separate
          // values.
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.TIMESTAMP", hotlistItems[index].getRelativeDate(), hotlistItems[index].getRelativeTime());
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.ASSET"))
      {
        for (int index = start - 1; index < length; index++)
        {
          // Asset replies carry the asset id followed by the asset name.
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.ASSET", Long.toString(hotlistItems[index].getAssetId()), hotlistItems[index].getAssetName());
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.PARAMETER"))
      {
        for (int index = start - 1; index < length; index++)
        {
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.PARAMETER", Long.toString(hotlistItems[index].getAssetParameterId()), hotlistItems[index].getAssetParameterName());
        }        
      }
      else if (command.isHeader("?HOTLIST.RECORD.THRESHOLD"))
      {
        for (int index = start - 1; index < length; index++)
        {
          // Threshold replies carry four values in this order: id, name, compare operator and
          // threshold value.
          String[] propertyValues = 
          {
            Long.toString(hotlistItems[index].getThresholdId()),
            hotlistItems[index].getThresholdName(),
            Integer.toString(hotlistItems[index].getThresholdCompareOperator()), 
            hotlistItems[index].getThresholdValue()
          };
          
          sendHotlistRecordProperty(locationId, index, hotlistItems.length, "HOTLIST.RECORD.THRESHOLD", propertyValues);
        }        
      }
    }
    else
    {
      return false;
    }
    
    
    // Any header matched above returns true, including an unrecognised ?HOTLIST.RECORD subheader
    // that sent no reply.
    return true;
  }

  @Override
  public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception
  {
    // Instruction commands are never handled here.
    return false;
  }
  
  private void sendHotlistRecordProperty(Long locationId, int index, int total, String propertyName, String propertyValue)
  {
    // Wraps the single value in an array so that every property reply is built by one method.
    sendHotlistRecordProperty(locationId, index, total, propertyName, new String[]{propertyValue});
  }

  private void sendHotlistRecordProperty(Long locationId, int index, int total, String propertyName, String propertyValue1, String propertyValue2)
  {
    // Both values go into an array in order, so the first always precedes the second in the reply.
    String[] propertyValues = { propertyValue1, propertyValue2};

    sendHotlistRecordProperty(locationId, index, total, propertyName, propertyValues);
  }
  
  /**
   * Builds a reply of the property name, location, 1-based index, total and then the values; for
   * example, index 0 of 3 at location 7 sends 7, 1, 3 before the values.
   */
  private void sendHotlistRecordProperty(Long locationId, int index, int total, String propertyName, String[] propertyValues)
  {
    SendStringBuilder ssb = new SendStringBuilder(propertyName);
    ssb.setIncludeHeaderDelimiter(true);
    ssb.addParameter(locationId.toString());
    ssb.addParameter(Integer.toString(index+1));
    ssb.addParameter(Integer.toString(total));

    for (int i=0; i < propertyValues.length; i++)
    {
      // Null values are skipped, not sent as empty parameters, so a reply can carry fewer values
      // than it was given.
      if (propertyValues[i] != null)
      {
      ssb.addParameter(propertyValues[i]);
      }
    }
        
    sendResponse(ssb.toString());              
  }
  
  /**
   * Returns the parameter at the given index parsed as a Long, or the default client location's id
   * when that slot holds no value.
   */
  private Long getLocationParameter(SendCommandParser command, int index)
  {
    if (command.hasParameterValueAt(index))
    {
      return new Long(command.getParameter(index));
    }
    else
    {
      // For ?HOTLIST.RECORD with only a start, index 2 is absent, so the query reads the default
      // location's cache.
      return new Long(rmsServiceTracker.getLocationService().getDefaultClientLocation().getId().longValue());
    }
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.client.netlinx.adapter.command.RmsCommandHandlerBase#createCommandDescriptions()
   */
  @Override
  public void createCommandDescriptions()
  {
    // A fresh map replaces any earlier descriptions each time this runs.
    commandDescriptions = new HashMap();
    
    commandDescriptions.put("?HOTLIST.COUNT",  
      new CommandDescription.Creator("?HOTLIST.COUNT")
        .addParameter(new CommandParameter("location-id", true))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORDS",  
      new CommandDescription.Creator("?HOTLIST.RECORDS")
        .addParameter(new CommandParameter("location-id", true))
      .create());
     
    // Parameter order matches the indexes the handler reads: start at 0, length at 1, location id
    // at 2.
    commandDescriptions.put("?HOTLIST.RECORD",  
      new CommandDescription.Creator("?HOTLIST.RECORD")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("length", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    // The property queries share the RECORD layout, since one branch of the handler parses them
    // all.
    commandDescriptions.put("?HOTLIST.RECORD.ID",  
      new CommandDescription.Creator("?HOTLIST.RECORD.ID")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
     
    commandDescriptions.put("?HOTLIST.RECORD.CREATED",  
      new CommandDescription.Creator("?HOTLIST.RECORD.CREATED")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.MODIFIED",  
      new CommandDescription.Creator("?HOTLIST.RECORD.MODIFIED")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.TYPE",  
      new CommandDescription.Creator("?HOTLIST.RECORD.TYPE")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.STATUS.TYPE",  
      new CommandDescription.Creator("?HOTLIST.RECORD.STATUS.TYPE")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.PRIORITY",  
      new CommandDescription.Creator("?HOTLIST.RECORD.PRIORITY")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.DESCRIPTION",  
      new CommandDescription.Creator("?HOTLIST.RECORD.DESCRIPTION")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.TIMESTAMP",  
      new CommandDescription.Creator("?HOTLIST.RECORD.TIMESTAMP")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.ASSET",  
      new CommandDescription.Creator("?HOTLIST.RECORD.ASSET")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.PARAMETER",  
      new CommandDescription.Creator("?HOTLIST.RECORD.PARAMETER")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
    
    commandDescriptions.put("?HOTLIST.RECORD.THRESHOLD",  
      new CommandDescription.Creator("?HOTLIST.RECORD.THRESHOLD")
        .addParameter(new CommandParameter("start", true))
        .addParameter(new CommandParameter("lengh", false))
        .addParameter(new CommandParameter("location-id", false))
      .create());
  }

}
