/*
 * Runs Html.fromHtml on the html with a marker tag put in front, and uses that first unknown tag
 * to install itself as the XML reader's content handler. From then on, each start and end element
 * goes to the caller's TagHandler first. It is passed on to Html's original handler only when that
 * TagHandler returns false. All other SAX events are forwarded unchanged. One instance serves one
 * parse, because the wrapped handler and the output text are captured once and kept.
 */
package com.selsavex.zixun.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html.fromHtml with a tag handler that also sees each tag's attributes. A marker tag in front of
 * the html lets the parser put itself between the XML reader and Html's own content handler; a
 * tag the handler does not take (returns false) goes on to Html as usual.
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    public interface TagHandler {
        /**
         * Returns true when the tag was handled and Html should not see it.
         */
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    /**
     * Html does not know this tag, so it hands the tag to handleTag, and that call starts the
     * interception.
     */
    private static final String MARKER = "html_parser_marker";

    private final TagHandler handler;
    private ContentHandler wrapped;
    private Editable text;

    private HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    public static Spanned parse(String html, TagHandler handler) {
        return parse(html, null, handler);
    }

    public static Spanned parse(String html, Html.ImageGetter imageGetter, TagHandler handler) {
        // The marker is self-closing, so it adds no text. Its closing event already arrives
        // through this parser and is offered to the caller's handler like any other tag.
        return Html.fromHtml("<" + MARKER + "/>" + html, imageGetter, new HtmlParser(handler));
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (wrapped == null) {
            // The marker is the first tag: from here on the reader reports to this parser.
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Attributes are available only here, which is why element events are caught instead of
        // relying on Html's own TagHandler call. The tag name passed to the handler is localName.
        if (!handler.handleTag(true, localName, text, atts)) {
            wrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // SAX end events carry no attributes, so the handler always gets null here.
        if (!handler.handleTag(false, localName, text, null)) {
            wrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
