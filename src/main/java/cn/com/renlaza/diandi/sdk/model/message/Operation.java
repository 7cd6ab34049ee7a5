/*
 * Describes an operation carried in a notification: who performed it, an HTTP method, a path, and
 * a value kept as a JSON string. The typed helpers turn that string into an object and back using
 * the shared Gson instance.
 */
package cn.com.renlaza.diandi.sdk.model.message;

import api.GsonHolder;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.lang.reflect.Type;

import app.model.HttpMethod;

public class Operation implements Serializable {
  private static final Gson gson = GsonHolder.getInstance().getGson();

  public static Operation fromJson(String json) {
    return gson.fromJson(json, Operation.class);
  }

  @Expose private Long operator;
  @Expose private HttpMethod method;
  @Expose private String path;
  /**
   * Raw JSON text. The typed readers parse it each time they are called instead of caching a
   * result.
   */
  @Expose private String value;

  public Operation() {
  }

  public Long getOperator() {
    return operator;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public String getPath() {
    return path;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Serializes o to JSON and replaces the value. The cls argument is not used.
   */
  public <T> void setValueFromObject(T o, Class<T> cls) {
    this.value = gson.toJson(o);
  }

  /**
   * Returns null when no value is set, and also when parsing throws, because the exception is
   * caught and dropped.
   */
  public <T> T getValueAs(Class<T> tClass){
    T instance = null;
    try {
      if (value != null) {
        instance = gson.fromJson(value, tClass);
      }
    } catch (Exception e) {
    }
    return instance;
  }

  /**
   * Takes a reflective Type so that generic targets such as a list of a given element type can be
   * parsed. It returns null in the same cases as the Class overload.
   */
  public <T> T getValueAs(Type typeOfT){
    T instance = null;
    try {
      if (value != null) {
        instance = gson.fromJson(value, typeOfT);
      }
    } catch (Exception e) {
    }
    return instance;
  }

  @Override
  public String toString() {
    // Passing Operation.class tells Gson to serialize by the declared class even when the instance
    // is a subclass.
    return gson.toJson(this, Operation.class);
  }
}
