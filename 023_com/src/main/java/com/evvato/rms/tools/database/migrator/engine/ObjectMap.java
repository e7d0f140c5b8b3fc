/*
 * Remembers, per entity kind, which new Long id was assigned to each legacy key. An outer map
 * keyed by the constants below holds one inner map per kind, created on first use. Migrators
 * sharing one instance can put an id while migrating a row and get it back when a later row refers
 * to that key.
 */
package com.evvato.rms.tools.database.migrator.engine;

import java.util.HashMap;
import java.util.Map;

public class ObjectMap {

  /**
   * Outer key is an id-map name such as USER_ID_MAP_KEY; inner map is legacy key to new id.
   */
  private Map<String, Map<Object, Long>> objectMap;

  public static final String USER_ID_MAP_KEY = "USER_ID_MAP_KEY";
  public static final String ROLE_ID_MAP_KEY = "ROLE_ID_MAP_KEY";
  public static final String LOCATION_ID_MAP_KEY = "LOCATION_ID_MAP_KEY";
  public static final String LOCATION_GROUP_ID_MAP_KEY = "LOCATION_GROUP_ID_MAP_KEY";
  public static final String PRESTIGE_ID_MAP_KEY = "PRESTIGE_ID_MAP_KEY";
  public static final String PREDEFINED_RESPONSE_ID_MAP_KEY = "PREDEFINED_RESPONSE_ID_MAP_KEY";
  public static final String NOTIFICATION_TEMPLATE_ID_MAP_KEY = "NOTIFICATION_TEMPLATE_ID_MAP_KEY";
  public static final String SNMP_TRAP_RECIPIENT_ID_MAP_KEY = "SNMP_TRAP_RECIPIENT_ID_MAP_KEY";
  public static final String NOTIFICATION_RULE_ID_MAP_KEY = "NOTIFICATION_RULE_ID_MAP_KEY";
  public static final String CLIENT_GATEWAY_ID_MAP_KEY = "CLIENT_GATEWAY_ID_MAP_KEY";
  public static final String ASSET_ID_MAP_KEY = "ASSET_ID_MAP_KEY";
  public static final String ASSET_PARAMETER_ID_MAP_KEY = "ASSET_PARAMETER_ID_MAP_KEY";
  
  public ObjectMap() {
    objectMap = new HashMap<String, Map<Object, Long>>();
  }

  /**
   * Returns null when nothing was stored. Keys match by equals, so a value stored under Integer 5
   * is not found with Long 5.
   */
  public Long get(String idMapKey, Object objectKey) {
    return getIdMap(idMapKey).get(objectKey);
  }

  /**
   * A duplicate objectKey replaces the earlier id.
   */
  public void put(String idMapKey, Object objectKey, Long objectValue) {
    getIdMap(idMapKey).put(objectKey, objectValue);
  }

  /**
   * Creates the inner map even on a read, so get on an unused kind leaves an empty map behind.
   */
  private Map<Object, Long> getIdMap(String idMapKey) {
    Map<Object, Long> idMap = objectMap.get(idMapKey);
    if (idMap == null) {
      idMap = new HashMap<Object, Long>();
      objectMap.put(idMapKey, idMap);
    }
    return idMap;
  }
}
