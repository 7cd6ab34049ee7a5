/*
 * Wraps an API Operation inside a notification and classifies it against a static route table that
 * maps regex patterns to ApiEndpoint values. The operation arrives either as a parsed object or as
 * a JSON string in operationName, and resolveOperation fills whichever side is missing. matchType
 * finds the first route whose pattern matches the operation path and whose endpoint accepts its
 * method, then stores both the endpoint and the jregex Matcher. getGroup and getTypedValue read
 * from those stored results, so matchType or the setters must run first.
 */
package cn.com.renlaza.diandi.sdk.model2;

import api.GsonHolder;

import app.model.ApiEndpoint;

import com.google.gson.Gson;

import cn.com.renlaza.diandi.sdk.model.message.Operation;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;
import java.util.HashMap;

import jregex.Matcher;
import jregex.Pattern;

public class Notify implements Timestamped
{
    private static final Gson serializer = GsonHolder.getInstance().getGson();
    /**
     * Shared by all instances and by findType.
     */
    private static HashMap<Pattern, ApiEndpoint> typePatterns = new RouteTable();

    @Expose private Operation operation;
    /**
     * Set only by matchType or setMatcher; while it is set, matchType skips its search.
     */
    private Matcher matcher;
    /**
     * Holds the parse error from resolveOperation so matchType can report it; as a transient
     * field, Gson does not serialize it.
     */
    private transient Exception operationError;

    @Expose private Long syncId;
    @Expose private Long operator;
    private String operationName;
    @Expose private Long subscriber;
    @Expose private ApiEndpoint type;
    @Expose private Boolean isAck;
    @Expose private Boolean isRead = false;
    @Expose private Boolean isDone = false;
    private Timestamp updateTime;
    private Long expireTime;

    public Notify() {
    }

    /**
     * This constructor supplies operationName but no Operation; resolveOperation or matchType must
     * parse it before getOperation returns a value.
     */
    public Notify(Long syncId, Long operator, String operationName, Long subscriber, ApiEndpoint type, Boolean isAck, Boolean isRead, Boolean isDone, Timestamp updateTime, Long expireTime)
    {
        this.syncId = syncId;
        this.operator = operator;
        this.operationName = operationName;
        this.subscriber = subscriber;
        this.type = type;
        this.isAck = isAck;
        this.isRead = isRead;
        this.isDone = isDone;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
    }

    public Long getSyncId() {
        return syncId;
    }

    public void setSyncId(Long syncId) {
        this.syncId = syncId;
    }

    public Long getOperator() {
        return operator;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public Long getSubscriber() {
        return subscriber;
    }

    public ApiEndpoint getType() {
        return type;
    }

    public void setType(ApiEndpoint type) {
        this.type = type;
    }

    public Boolean getIsAck() {
        return isAck;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(Boolean isDone) {
        this.isDone = isDone;
    }

    public Timestamp getUpdateTime() { return updateTime; }

    // Timestamped interface
    @Override
    public Timestamp getTimestamp() {
        return getUpdateTime();
    }

    public Long getExpireTime() { return expireTime; }

    // Timestamped interface
    @Override
    public Long getRevision() {
        return getExpireTime();
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Matcher getMatcher() {
        return matcher;
    }

    public void setMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    /**
     * Works in either direction: an object holding only operationName gets operation parsed from
     * it, and one holding only operation gets operationName from toString.
     */
    public void resolveOperation() {
        if(getOperation() == null ) {
            try {
                // A parse failure is recorded and operation stays null.
                setOperation(Operation.fromJson(getOperationName()));
            } catch (Exception ex) {
                operationError = ex;
            }
        }
        if(getOperation() != null && getOperationName() == null) {
            setOperationName(getOperation().toString());
        }
    }

    /**
     * Matching happens once: it stores type and matcher. When a matcher is already set this
     * returns null, and the earlier result is in getType(). An operation is required: if it stays
     * null because parsing failed, IllegalStateException is thrown with the parse error as cause;
     * otherwise the path lookup throws NullPointerException.
     */
    public ApiEndpoint matchType() {
        resolveOperation();
        if (getMatcher() == null) {
            if (getOperation() == null && operationError != null) {
                throw new IllegalStateException("Operation could not be parsed", operationError);
            }
            // The first entry in the map's iteration order that matches both path and method wins.
            // When nothing matches, type and matcher stay null, null is returned, and a later call
            // searches again.
            for (Pattern pattern : typePatterns.keySet()) {
                ApiEndpoint endpoint = typePatterns.get(pattern);
                Matcher matcher = pattern.matcher(getOperation().getPath());
                if (matcher.matches() && endpoint.matchesMethod(getOperation().getMethod())) {
                    setType(endpoint);
                    setMatcher(matcher);
                    return endpoint;
                }
            }
        }
        return null;
    }

    public String getGroup(String name) {
        // Returns null until a matcher is stored; the name must be a group of the pattern that
        // matched.
        return getMatcher() == null ? null : getMatcher().group(name);
    }

    public <T> T getValueAs(Class<T> tClass) {
        return getOperation() == null ? null : getOperation().getValueAs(tClass);
    }

    public <T> T getTypedValue() {
        // When an operation exists, type must already be set, otherwise
        // getType().getResponseType() throws NullPointerException. A null response type yields
        // null.
        return (getOperation() == null || getType().getResponseType() == null) ? null
            : getOperation().getValueAs(getType().getResponseType());
    }

    public static ApiEndpoint findType(Operation operation) {
        // Runs the same search as matchType but stores nothing, so it can classify an operation
        // without a Notify instance.
        if(operation == null) { return null; }
        for (Pattern pattern : typePatterns.keySet()) {
            ApiEndpoint endpoint = typePatterns.get(pattern);
            Matcher matcher = pattern.matcher(operation.getPath());
            if(matcher.matches() && endpoint.matchesMethod(operation.getMethod())) {
                return endpoint;
            }
        }
        return null;
    }

    public static Notify fromJson( String json )
    {
        return serializer.fromJson(json, Notify.class);
    }

    @Override
    public String toString()
    {
        return serializer.toJson(this, Notify.class);
    }
}
