/*
 * Turns a schema XML into SQLite statements for the user database. parse() reads the XML into an
 * ordered map from table name to field triples {name, type, obligatory}, and createSql() turns one
 * table into a CREATE TABLE IF NOT EXISTS statement, so createTables() leaves tables that already
 * exist alone. upgradeTables() asks SQLite for each table's current columns through columnsOf(): a
 * table with none is created whole, and otherwise each schema field the table lacks is added with
 * ALTER TABLE. Besides its single shared instance the class keeps no state.
 */
package com.huawei.mcs.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.tep.utils.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the user database from its schema XML (&lt;table name&gt;&lt;field name type obligatory/&gt;…):
 * creates every table, and on upgrade adds the tables and columns an older file lacks.
 */
public class TableCreator {
    private static final String TAG = "TableCreator";

    private static TableCreator instance;

    private TableCreator() {
    }

    /**
     * Returns the one shared instance; context is not used, so every caller gets the same object.
     */
    public static synchronized TableCreator getInstance(Context context) {
        if (instance == null) {
            instance = new TableCreator();
        }
        return instance;
    }

    /**
     * Parse and SQL errors reach the caller, and tables are created in schema order.
     */
    public void createTables(String schemaXml, SQLiteDatabase db) throws Exception {
        for (Map.Entry<String, List<String[]>> table : parse(schemaXml).entrySet()) {
            db.execSQL(createSql(table.getKey(), table.getValue()));
        }
    }

    /** Tables missing in db are created, missing columns added; version is the schema's version. */
    public void upgradeTables(String schemaXml, SQLiteDatabase db, String version) {
        // An unreadable schema is logged and the upgrade stops before touching db, whereas
        // createTables throws on the same error.
        Map<String, List<String[]>> tables;
        try {
            tables = parse(schemaXml);
        } catch (Exception e) {
            Logger.e(TAG, "schema unreadable, version " + version, e);
            return;
        }
        for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
            Set<String> columns = columnsOf(db, table.getKey());
            if (columns.isEmpty()) {
                db.execSQL(createSql(table.getKey(), table.getValue()));
                continue;
            }
            for (String[] field : table.getValue()) {
                // Names are compared lower-cased because columnsOf lower-cases them and SQLite
                // column names ignore case. Primary-key fields are never added, since SQLite's ADD
                // COLUMN cannot add a PRIMARY KEY column, and an added column gets only its type,
                // not its obligatory text.
                if (!columns.contains(field[0].toLowerCase()) && !field[2].toUpperCase().contains("PRIMARY KEY")) {
                    db.execSQL("ALTER TABLE " + table.getKey() + " ADD COLUMN " + field[0] + " " + field[1]);
                }
            }
        }
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int idx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(idx).toLowerCase());
            }
        } finally {
            c.close();
        }
        return names;
    }

    private static String createSql(String table, List<String[]> fields) {
        // Example: table t with {id, INTEGER, "PRIMARY KEY"} and {name, TEXT, ""} gives CREATE
        // TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY, name TEXT), because a blank obligatory
        // adds nothing.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            String[] f = fields.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(f[0]).append(' ').append(f[1]);
            if (f[2].trim().length() > 0) {
                sb.append(' ').append(f[2].trim());
            }
        }
        return sb.append(')').toString();
    }

    /** table name → fields {name, type, obligatory}, in schema order. */
    private static Map<String, List<String[]>> parse(String schemaXml) throws Exception {
        Map<String, List<String[]>> tables = new LinkedHashMap<String, List<String[]>>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(schemaXml));
        List<String[]> current = null;
        // Only start tags matter here. A field before the first table is dropped, and a repeated
        // table name replaces the earlier field list but keeps the table's first position.
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            if ("table".equals(parser.getName())) {
                current = new ArrayList<String[]>();
                tables.put(parser.getAttributeValue(null, "name"), current);
            } else if ("field".equals(parser.getName()) && current != null) {
                String ob = parser.getAttributeValue(null, "obligatory");
                current.add(new String[]{parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "type"), ob == null ? "" : ob});
            }
        }
        return tables;
    }
}
