/*
 * Records one notification identified by its sync id: who acted, who is notified, the Operation
 * performed, and local ack, read and done flags. The Operation object is not a column, so save()
 * writes its string form into operationStr and initOperation parses it back after loading.
 * matchType classifies the operation by testing its action against the regular expressions in
 * NotifyPatterns and its arguments against each NotifyType. The instance form keeps the matcher so
 * matchGroup can read the captured parts, and the getOperationValueObject methods decode the
 * operation's value.
 */
package cn.com.renlaza.diandi.sdk.model.message;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.basic.types.NotifyType;
import cn.com.renlaza.diandi.sdk.basic.util.GsonProvider;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

import java.lang.reflect.Type;
import java.util.HashMap;

import jregex.Matcher;
import jregex.Pattern;

public class Notify extends SugarRecordEx<Notify> {
    private final static  Gson     gson     = GsonProvider.getInstance().getGson();

    @PK
    @Expose
    @Unique
    private Long syncId;

    @Expose
    private Long operator;

    @Expose
    private Long subscriber;

    // operation
    @Expose
    @Ignore
    private Operation operation;

    @Expose
    private Boolean isAck;

    // identify if this is been read
    private Boolean isRead = false;

    // identify if this has been done
    private Boolean isDone = false;

    // identify which kind of operation this is
    private NotifyType type;

    // operation string
    private String operationStr;

    // static patterns
    private final static HashMap<Pattern, NotifyType> patterns = new NotifyPatterns();

    public Long getSyncId() {
        return syncId;
    }

    public void setSyncId(Long syncId) {
        this.syncId = syncId;
    }

    public Long getOperator() {
        return operator;
    }

    public void setOperator(Long operator) {
        this.operator = operator;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Long getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Long subscriber) {
        this.subscriber = subscriber;
    }

    public Boolean getIsAck() {
        return isAck;
    }

    public void setIsAck(Boolean isAck) {
        this.isAck = isAck;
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

    /**
     * 从字符串中生成通知对象
     */
    public static Notify fromString(String jsonStr) {
        return gson.fromJson(jsonStr, Notify.class);
    }

    /**
     * 比对通知类型
     */
    public static NotifyType matchType(Operation operation) {
        // A null operation gives null. Otherwise the first entry, in the map's iteration order,
        // whose pattern matches the whole action and whose type accepts the args is returned.
        if (operation != null) {
            for (Pattern key : patterns.keySet()) {
                NotifyType value = patterns.get(key);
                if (key.matcher(operation.getAction()).matches() && value.accepts(operation.getArgs()))
                    return value;
            }
        }
        return null;
    }

    public NotifyType getType() {
        return type;
    }

    public void setType(NotifyType type) {
        this.type = type;
    }

    public String getOperationStr() {
        return operationStr;
    }

    public void setOperationStr(String operationStr) {
        this.operationStr = operationStr;
    }

    // match pattern
    @Ignore
    private Matcher matcher;

    public Matcher getMatcher() {
        return matcher;
    }

    private void setMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    /**
     * Needs getOperation() to be non-null, so call initOperation first on a loaded record. On a
     * match it stores both the type and the matcher. Once a matcher is stored, later calls skip
     * the search and return null, so read getType() for the cached result.
     */
    public NotifyType matchType() {
        if (this.getMatcher() == null) {
            for (Pattern key : patterns.keySet()) {
                NotifyType value = patterns.get(key);
                Matcher matcher;
                if ((matcher = key.matcher(this.getOperation().getAction())).matches() && value.accepts(this.getOperation().getArgs())) {
                    this.setType(value);
                    this.setMatcher(matcher);
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Both overloads return null until matchType has succeeded. This one reads a group by number,
     * and the String overload below reads a named group from the jregex matcher.
     */
    public String matchGroup(int index) {
        return this.getMatcher() != null ? this.getMatcher().group(index) : null;
    }

    public String matchGroup(String index) {
        return this.getMatcher() != null ? this.getMatcher().group(index) : null;
    }

    public <T> T getOperationValueObject(Type type) {
        return  this.getOperation() != null ? this.getOperation().getValue(type) : null;
    }

    public <T> T getOperationValueObject(Class<T> type) {
        return  this.getOperation() != null ? this.getOperation().getValue(type) : null;
    }

    /**
     * Decodes using the value type of the matched NotifyType, so matchType must have set a type
     * first.
     */
    public <T> T getOperationValueObject() {
        return  this.getOperation() != null && this.getType().getValueType() != null ? this.getOperation().getValue(this.getType().getValueType()) : null;
    }

    public void initOperation() {
        // An operation that is already set is kept. A parse failure leaves it null, and a later
        // call tries again.
        if (this.getOperation() == null) {
            try {
                this.setOperation(Operation.parse(this.getOperationStr()));
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public String toString() {
        return gson.toJson(this, Notify.class);
    }

    @Override
    public long save() {
        // operation is marked @Ignore, so its string form is copied into operationStr here to be
        // written with the row. Without an operation, the previous operationStr is kept.
        if (this.operation != null) {
            this.operationStr = this.operation.toString();
        }
        return super.save();
    }
}
