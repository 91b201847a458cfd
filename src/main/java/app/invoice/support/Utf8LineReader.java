package app.invoice.support;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Buffered reader of a byte stream in the named character set (the import passes "UTF-8").
 */
public class Utf8LineReader extends BufferedReader
{
    public Utf8LineReader(InputStream in, String charsetName) throws UnsupportedEncodingException
    {
        super(new InputStreamReader(in, charsetName));
    }
}
