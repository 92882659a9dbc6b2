/*
 * Holds static, blocking helpers that wrap one step each in a try, so any exception becomes null
 * and the caller must check for it. The page text from getWebsiteString is meant for
 * convertStringToDocument, which parses it into a DOM. getBitmapFromURL decodes the image.
 */
package com.bridaro.geomagnetic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Downloads of the forecast page and image, and parsing of the page; each gives null on failure. */
public class NetworkUtils {

    /** The page body, read as UTF-8. */
    public static String getWebsiteString(String url) {
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at input start, so next() returns the whole stream
            // as one token. An empty body throws NoSuchElementException, which is caught and gives
            // null.
            return page.useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromURL(Context context, String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data it cannot decode, without throwing.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Document convertStringToDocument(String xml) {
        try {
            // The input must be well-formed XML. Unclosed HTML tags, such as a td without its end
            // tag, make parse throw and give null.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }
}
