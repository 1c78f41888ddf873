// Stand-in for the "SQLite3" wrapper (see Database): the rows a query returned.
package SQLite3;

import java.util.Vector;

public class TableResult {
    public String[] columns;
    public int ncolumns;
    public int nrows;
    public Vector<String[]> rows = new Vector<String[]>();
}
