package csv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads delimited text one record at a time. A field may be quoted with double quotes; inside
 * quotes the separator and line breaks are kept and a doubled quote stands for one quote. Records
 * end at LF, CR LF or CR. A blank line gives an empty array; the end of the input gives null.
 */
public class CsvReader
{
    private final Reader reader;
    private final char separator;
    private int pending = -2;

    public CsvReader(Reader reader, char separator)
    {
        this.reader = reader;
        this.separator = separator;
    }

    private int next() throws IOException
    {
        if (pending != -2)
        {
            int c = pending;
            pending = -2;
            return c;
        }
        return reader.read();
    }

    public String[] readRow() throws IOException
    {
        int c = next();
        if (c == -1)
        {
            return null;
        }
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        while (c != -1)
        {
            if (quoted)
            {
                if (c == '"')
                {
                    int d = next();
                    if (d == '"')
                    {
                        field.append('"');
                    }
                    else
                    {
                        quoted = false;
                        pending = d;
                    }
                }
                else
                {
                    field.append((char) c);
                }
            }
            else if (c == '"' && field.length() == 0)
            {
                quoted = true;
                any = true;
            }
            else if (c == separator)
            {
                fields.add(field.toString());
                field.setLength(0);
                any = true;
            }
            else if (c == '\n' || c == '\r')
            {
                if (c == '\r')
                {
                    int d = next();
                    if (d != '\n')
                    {
                        pending = d;
                    }
                }
                break;
            }
            else
            {
                field.append((char) c);
                any = true;
            }
            c = next();
        }
        if (!any)
        {
            return new String[0];
        }
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }

    public void close() throws IOException
    {
        reader.close();
    }
}
