/*
 * Holds one template as plain public fields, with bean-style accessors that include alias getters
 * under other names for the same field. The regex field is read and written as templateContent, id
 * and name also as templateId and templateName, keyValueJson also as keyValues, and type also as
 * layoutType.
 */
package com.chinamobile.aisms.smsparsing.model;

/**
 * One template of the template set (row of TemplateDb): the sender port it applies to, the regular
 * expression a message must match (templateContent), the key/value definitions that pick values out of
 * the groups (keyvaluejson) and the card layout type (type).
 */
public class TemplateInfo {
    public String id;
    public String name;
    public String port;
    public String firstWord;
    public String lastWord;
    public String example;
    /** the pattern a message must match as a whole */
    public String regex;
    /**
     * The JSON text of the key/value definitions, returned unchanged by both getKeyValueJson and
     * getKeyValues.
     */
    public String keyValueJson;
    public String latestOperateTime;
    public String extend1;
    public String extend2;
    public String yellowId;
    public String yellowPageId;
    public String matchTime;
    /** card layout type, e.g. "100" */
    public String type;
    /**
     * Filled only through setType, which copies the same text into it.
     */
    public String smsType;
    public String style;
    public String templateSource;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * Alias of getId; both read the same field.
     */
    public String getTemplateId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Alias of getName; both read the same field.
     */
    public String getTemplateName() { return name; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getFirstWord() { return firstWord; }
    public void setFirstWord(String firstWord) { this.firstWord = firstWord; }
    public String getLastWord() { return lastWord; }
    public void setLastWord(String lastWord) { this.lastWord = lastWord; }
    public String getExample() { return example; }
    public void setExample(String example) { this.example = example; }
    /**
     * The template content is stored in the regex field, so this getter and its setter below read
     * and write regex.
     */
    public String getTemplateContent() { return regex; }
    public void setTemplateContent(String templateContent) { this.regex = templateContent; }
    public String getLatestOperateTime() { return latestOperateTime; }
    public void setLatestOperateTime(String latestOperateTime) { this.latestOperateTime = latestOperateTime; }
    public String getExtend1() { return extend1; }
    public void setExtend1(String extend1) { this.extend1 = extend1; }
    public String getExtend2() { return extend2; }
    public void setExtend2(String extend2) { this.extend2 = extend2; }
    public String getKeyValueJson() { return keyValueJson; }
    public void setKeyValueJson(String keyValueJson) { this.keyValueJson = keyValueJson; }
    /**
     * Alias of getKeyValueJson.
     */
    public String getKeyValues() { return keyValueJson; }
    public String getYellowId() { return yellowId; }
    public void setYellowId(String yellowId) { this.yellowId = yellowId; }
    public String getYellowPageId() { return yellowPageId; }
    public void setYellowPageId(String yellowPageId) { this.yellowPageId = yellowPageId; }
    public String getType() { return type; }
    /**
     * Writes both type and smsType, so the two stay equal as long as they are set only through
     * this method.
     */
    public void setType(String type) { this.type = type; this.smsType = type; }
    /**
     * Alias of getType; the layout type is the same text as the template type.
     */
    public String getLayoutType() { return type; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getTemplateSource() { return templateSource; }
    public void setTemplateSource(String templateSource) { this.templateSource = templateSource; }
}
