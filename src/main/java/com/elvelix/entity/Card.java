/*
 * Holds one card record as plain fields and lets the sync layer read and write any of them by
 * attribute name. updateProperty and getProperty share the same fifteen exact, case-sensitive
 * names, so a value written under one of those names is read back unchanged under it. Any other
 * name is passed to the superclass, and guid and timestamp are inherited rather than declared
 * here. The four Long fields cardPoi, cardTheme, cardContent and cardTour link a card to its owner
 * by key.
 */
package com.elvelix.entity;

import org.importer.SyncObject;

/**
 * Dynamic content articles (cards) belonging to POI, theme, tour or content.
 */
public class Card extends SyncObject {

    private String name;
    private String path;
    private String perex;
    private String previewPath;
    private String previewUrl;
    private Integer sortIndex;
    private String text;
    private Integer type;
    private String url;
    private String thumbnailPath;
    private String nodeId;
    /**
     * Owner keys, where a null value means no owner of that kind. ContentDao.deleteCascade sets
     * cardContent to null on each card of a deleted Content and leaves the card row in place.
     */
    private Long cardPoi;
    private Long cardTheme;
    private Long cardContent;
    private Long cardTour;

    /**
     * Leaves every field null until it is set, including the inherited guid and timestamp.
     */
    public Card() {}

    /**
     * Sets only the key, so all other fields stay null.
     */
    public Card(final Long guid) {
        this.guid = guid;
    }

    /**
     * Arguments are positional, and timestamp sits between text and type, which differs from the
     * field order. Callers must pass values in exactly this sequence, because swapping two
     * adjacent Long or String arguments would compile and store the wrong values.
     */
    public Card(final Long guid, final String name,
                final String path, final String perex,
                final String previewPath, final String previewUrl,
                final Integer sortIndex, final String text,
                final Long timestamp, final Integer type, final String url,
                final String thumbnailPath, final String nodeId, final Long cardPoi,
                final Long cardTheme, final Long cardContent,
                final Long cardTour) {

        this.guid = guid;
        this.name = name;
        this.path = path;
        this.perex = perex;
        this.previewPath = previewPath;
        this.previewUrl = previewUrl;
        this.sortIndex = sortIndex;
        this.text = text;
        // timestamp is not declared in this class; like guid, it is the inherited field and is set
        // here.
        this.timestamp = timestamp;
        this.type = type;
        this.url = url;
        this.thumbnailPath = thumbnailPath;
        this.nodeId = nodeId;
        this.cardPoi = cardPoi;
        this.cardTheme = cardTheme;
        this.cardContent = cardContent;
        this.cardTour = cardTour;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPerex() {
        return perex;
    }

    public void setPerex(String perex) {
        this.perex = perex;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Long getCardPoi() {
        return cardPoi;
    }

    public void setCardPoi(Long cardPoi) {
        this.cardPoi = cardPoi;
    }

    public Long getCardTheme() {
        return cardTheme;
    }

    public void setCardTheme(Long cardTheme) {
        this.cardTheme = cardTheme;
    }

    public Long getCardContent() {
        return cardContent;
    }

    public void setCardContent(Long cardContent) {
        this.cardContent = cardContent;
    }

    public Long getCardTour() {
        return cardTour;
    }

    public void setCardTour(Long cardTour) {
        this.cardTour = cardTour;
    }

    /**
     * Stores attributeValue in the field named by attributeName after casting it to that field's
     * type. The cast is strict: updateProperty("sortIndex", 3) stores Integer 3, but passing 3L
     * throws ClassCastException. A null value passes the cast and clears the field, and a null
     * attributeName throws NullPointerException at the first equals call.
     */
    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        final boolean newAttribute = false;
        if (!newAttribute) {
            if (attributeName.equals("name")) {
                this.name = (String) attributeValue;
            } else if (attributeName.equals("path")) {
                this.path = (String) attributeValue;
            } else if (attributeName.equals("perex")) {
                this.perex = (String) attributeValue;
            } else if (attributeName.equals("previewPath")) {
                this.previewPath = (String) attributeValue;
            } else if (attributeName.equals("previewUrl")) {
                this.previewUrl = (String) attributeValue;
            } else if (attributeName.equals("sortIndex")) {
                this.sortIndex = (Integer) attributeValue;
            } else if (attributeName.equals("text")) {
                this.text = (String) attributeValue;
            } else if (attributeName.equals("type")) {
                this.type = (Integer) attributeValue;
            } else if (attributeName.equals("url")) {
                this.url = (String) attributeValue;
            } else if (attributeName.equals("thumbnailPath")) {
                this.thumbnailPath = (String) attributeValue;
            } else if (attributeName.equals("nodeId")) {
                this.nodeId = (String) attributeValue;
            } else if (attributeName.equals("cardPoi")) {
                // Owner keys must arrive as Long, so an Integer key from the caller fails this
                // cast.
                this.cardPoi = (Long) attributeValue;
            } else if (attributeName.equals("cardTheme")) {
                this.cardTheme = (Long) attributeValue;
            } else if (attributeName.equals("cardContent")) {
                this.cardContent = (Long) attributeValue;
            } else if (attributeName.equals("cardTour")) {
                this.cardTour = (Long) attributeValue;
            } else {
                // Names not matched above are left to the superclass.
                super.updateProperty(attributeName, attributeValue);
            }
        }
    }

    /**
     * Returns the field named by attributeName as its boxed type, or null when that field is
     * unset. Each of the fifteen names here matches a branch in updateProperty, so adding a field
     * means adding a branch to both methods.
     */
    @Override
    public Object getProperty(String attributeName) {
        final boolean newAttribute = false;
        if (newAttribute) {
            return null;
        }

        if (attributeName.equals("name")) {
            return this.name;
        } else if (attributeName.equals("path")) {
            return this.path;
        } else if (attributeName.equals("perex")) {
            return this.perex;
        } else if (attributeName.equals("previewPath")) {
            return this.previewPath;
        } else if (attributeName.equals("previewUrl")) {
            return this.previewUrl;
        } else if (attributeName.equals("sortIndex")) {
            return this.sortIndex;
        } else if (attributeName.equals("text")) {
            return this.text;
        } else if (attributeName.equals("type")) {
            return this.type;
        } else if (attributeName.equals("url")) {
            return this.url;
        } else if (attributeName.equals("thumbnailPath")) {
            return this.thumbnailPath;
        } else if (attributeName.equals("nodeId")) {
            return this.nodeId;
        } else if (attributeName.equals("cardPoi")) {
            return this.cardPoi;
        } else if (attributeName.equals("cardTheme")) {
            return this.cardTheme;
        } else if (attributeName.equals("cardContent")) {
            return this.cardContent;
        } else if (attributeName.equals("cardTour")) {
            return this.cardTour;
        } else {
            // Unmatched names, including any the superclass stores, are answered by the
            // superclass.
            return super.getProperty(attributeName);
        }
    }
}
