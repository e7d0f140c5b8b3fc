/*
 * Stand-in for the SQL Server table functions of the RMS catalog, for H2 1.4.200, which replaces
 * SQL Server here. The schema script declares them with CREATE ALIAS, so the database (the
 * in-memory one of the tests, or the H2 TCP server) needs this class on its classpath:
 *   fn_GetLocationIDListByGroupID(groupId, 0)            - the locations of a group and of the
 *                                                           groups below it;
 *   fn_GetAssetEnergyUsageByLocation(user, groups, locs)  - per asset type, the power that the
 *                                                           assets of the locations draw now;
 *   fn_GetLocationEnergyUsageRollup(user, start, end, groups, locs, 5 x null)
 *                                                         - the daily energy usage summaries of
 *                                                           the locations between two days.
 * Groups and locations are given as comma-separated ids; only the locations that the user may
 * see count (all for a user with an admin or all-locations role, else those of the user's roles
 * and of their groups).
 */
package com.evvato.rms.stubs.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.h2.tools.SimpleResultSet;

public final class RmsDatabaseFunctions {

    /** The stored number of the asset parameter type POWER_CONSUMPTION. */
    private static final int POWER_CONSUMPTION = 10;

    private RmsDatabaseFunctions() {
    }

    public static ResultSet locationIdListByGroupId(Connection conn, Long groupId, Integer level) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("LOCATION_ID", Types.BIGINT, 19, 0);
        if (!columnListOnly(conn) && groupId != null) {
            for (Long id : groupLocations(conn, groupId)) {
                rs.addRow(id);
            }
        }
        return rs;
    }

    public static ResultSet assetEnergyUsageByLocation(Connection conn, String username, String groupIds,
            String locationIds) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("ASSET_TYPE_ID", Types.BIGINT, 19, 0);
        rs.addColumn("NAME", Types.VARCHAR, 4000, 0);
        rs.addColumn("DESCRIPTION", Types.VARCHAR, 4000, 0);
        rs.addColumn("ROW_VERSION", Types.BIGINT, 19, 0);
        rs.addColumn("Key", Types.VARCHAR, 4000, 0);
        rs.addColumn("SYSTEM_DEFINED", Types.BOOLEAN, 1, 0);
        rs.addColumn("IMAGE_ID", Types.BIGINT, 19, 0);
        rs.addColumn("POWER_CONSUMPTION_RUNTIME", Types.DOUBLE, 17, 0);
        rs.addColumn("POWER_CONSUMPTION_STANDBY", Types.DOUBLE, 17, 0);
        rs.addColumn("WATTAGE_USAGE", Types.DOUBLE, 17, 0);
        if (columnListOnly(conn)) {
            return rs;
        }
        Set<Long> locations = locations(conn, username, groupIds, locationIds);
        Map<Long, Object[]> rows = new LinkedHashMap<>();
        try (PreparedStatement ps = conn.prepareStatement("select t.Asset_Type_ID, t.Name, t.Description, t.Row_Version, "
                + "t.\"Key\", t.System_Defined, t.Image_ID, t.Power_Consumption_Runtime, t.Power_Consumption_Standby, "
                + "a.Location_ID, p.\"Value\" from Asset a join Asset_Type t on t.Asset_Type_ID = a.Asset_Type_ID "
                + "left join Asset_Parameter p on p.Asset_ID = a.Asset_ID and p.Asset_Parameter_Type = ? "
                + "order by t.Asset_Type_ID")) {
            ps.setInt(1, POWER_CONSUMPTION);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    if (!locations.contains(r.getLong(10))) {
                        continue;
                    }
                    Object[] row = rows.get(r.getLong(1));
                    if (row == null) {
                        row = new Object[10];
                        for (int i = 0; i < 9; i++) {
                            row[i] = r.getObject(i + 1);
                        }
                        row[9] = 0.0;
                        rows.put(r.getLong(1), row);
                    }
                    row[9] = (Double) row[9] + number(r.getString(11));
                }
            }
        }
        for (Object[] row : rows.values()) {
            rs.addRow(row);
        }
        return rs;
    }

    public static ResultSet locationEnergyUsageRollup(Connection conn, String username, String startDate,
            String endDate, String groupIds, String locationIds, String unused1, String unused2, String unused3,
            String unused4, String unused5) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("SUMMARY_YEAR", Types.INTEGER, 10, 0);
        rs.addColumn("SUMMARY_MONTH", Types.INTEGER, 10, 0);
        rs.addColumn("SUMMARY_DAY", Types.INTEGER, 10, 0);
        rs.addColumn("USAGE", Types.DOUBLE, 17, 0);
        if (columnListOnly(conn)) {
            return rs;
        }
        Set<Long> locations = locations(conn, username, groupIds, locationIds);
        Calendar start = day(startDate);
        Calendar end = day(endDate);
        end.add(Calendar.DAY_OF_MONTH, 1);
        try (PreparedStatement ps = conn.prepareStatement("select s.\"Date\", s.Location_ID, s.Usage "
                + "from Asset_Parameter_History_Summary s join Asset_Parameter p on p.Parameter_ID = s.Parameter_ID "
                + "where p.Asset_Parameter_Type = ? and s.\"Date\" >= ? and s.\"Date\" < ?")) {
            ps.setInt(1, POWER_CONSUMPTION);
            ps.setTimestamp(2, new java.sql.Timestamp(start.getTimeInMillis()));
            ps.setTimestamp(3, new java.sql.Timestamp(end.getTimeInMillis()));
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    if (locations.contains(r.getLong(2))) {
                        Calendar date = Calendar.getInstance();
                        date.setTime(r.getTimestamp(1));
                        rs.addRow(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                                date.get(Calendar.DAY_OF_MONTH), r.getDouble(3));
                    }
                }
            }
        }
        return rs;
    }

    /** H2 first calls a table function only to learn its columns. */
    private static boolean columnListOnly(Connection conn) throws SQLException {
        return "jdbc:columnlist:connection".equals(conn.getMetaData().getURL());
    }

    private static Calendar day(String mmddyyyy) throws SQLException {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(mmddyyyy));
        } catch (ParseException e) {
            throw new SQLException("Not a MM-dd-yyyy date: " + mmddyyyy, e);
        }
        return cal;
    }

    private static double number(String value) {
        try {
            return value == null ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static List<Long> ids(String csv) {
        List<Long> ids = new ArrayList<>();
        if (csv != null) {
            for (String id : csv.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.valueOf(id.trim()));
                }
            }
        }
        return ids;
    }

    /** The given locations and those of the given groups, that the user may see. */
    private static Set<Long> locations(Connection conn, String username, String groupIds, String locationIds)
            throws SQLException {
        Set<Long> locations = new LinkedHashSet<>(ids(locationIds));
        for (Long groupId : ids(groupIds)) {
            locations.addAll(groupLocations(conn, groupId));
        }
        Set<Long> visible = visibleLocations(conn, username);
        if (visible != null) {
            locations.retainAll(visible);
        }
        return locations;
    }

    /** The locations that the user's roles give, or null for all of them. */
    private static Set<Long> visibleLocations(Connection conn, String username) throws SQLException {
        Set<Long> locations = new LinkedHashSet<>();
        List<Long> roles = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement("select r.Role_ID, r.Admin, r.All_Locations from \"User\" u "
                + "join User_Role ur on ur.User_ID = u.User_ID join Role r on r.Role_ID = ur.Role_ID where u.User_Name = ?")) {
            ps.setString(1, username);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    if (r.getBoolean(2) || r.getBoolean(3)) {
                        return null;
                    }
                    roles.add(r.getLong(1));
                }
            }
        }
        for (Long role : roles) {
            locations.addAll(column(conn, "select Location_ID from Role_Location where Role_ID = ?", role));
            for (Long group : column(conn, "select Location_Group_ID from Role_Location_Group where Role_ID = ?", role)) {
                locations.addAll(groupLocations(conn, group));
            }
        }
        return locations;
    }

    /** The locations of the group and of all the groups below it. */
    private static Set<Long> groupLocations(Connection conn, long groupId) throws SQLException {
        Set<Long> groups = new LinkedHashSet<>();
        Deque<Long> todo = new ArrayDeque<>();
        todo.add(groupId);
        while (!todo.isEmpty()) {
            Long group = todo.poll();
            if (groups.add(group)) {
                todo.addAll(column(conn, "select Location_Group_ID from Location_Group where Parent_Group_ID = ?", group));
            }
        }
        Set<Long> locations = new LinkedHashSet<>();
        for (Long group : groups) {
            locations.addAll(column(conn, "select Location_ID from Location where Location_Group_ID = ?", group));
        }
        return locations;
    }

    private static List<Long> column(Connection conn, String sql, long param) throws SQLException {
        List<Long> values = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setLong(1, param);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    values.add(r.getLong(1));
                }
            }
        }
        return values;
    }
}
