/*
 * Base record type that adds key-based lookup, merge-or-insert and expiry on top of methods
 * inherited from m, such as find, save and deleteAll. At construction each instance reflects over
 * its runtime class's own fields. It collects those annotated @PK, in PkFieldComparator order,
 * together with their column names. getPKValues and getPKFilter read these two aligned lists to
 * build the where strings that listByPK, updateByPK and deleteByPK hand to the inherited calls.
 * save stamps lastUpdateTime, and isExpired compares that stamp plus expires against the clock.
 */
package cn.com.renlaza.diandi.sdk.model;

import android.content.ContentValues;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.basic.util.InstanceFactory;

import com.orm.dsl.Ignore;
import com.orm.e;
import com.orm.f;
import com.orm.m;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SugarRecordEx<T> extends m<T> {
	private static Logger logger = LoggerFactory.getLogger(SugarRecordEx.class);
	
	/**
	 * Stored with each row. save sets it to the current time, updateByPK always writes the current
	 * time into its column, and isExpired measures age from it.
	 */
	private Timestamp lastUpdateTime;
	
	// two weeks in milliseconds
	private Long expires = 1209600000L;
	
	@Ignore
	private List<Field> pkFields;
	/**
	 * The value e.a gives for each entry of pkFields, at the same index.
	 */
	@Ignore
	private List<String> pkNames;

	
	public SugarRecordEx(){
		pkFields = new ArrayList<Field>();
		pkNames = new ArrayList<String>();
		List<Field> pkFields_ = new ArrayList<Field>();
		Class<T> pkClazz = (Class<T>) getClass();
		Field[] fields = pkClazz.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(PK.class)) {
				field.setAccessible(true);
				pkFields_.add(field);
			}
		}
		// Sorting before copying fixes the key order that callers of getByPK, listByPK and
		// deleteByPK must follow when passing values.
		Collections.sort(pkFields_, new PkFieldComparator(this));
		for(Field field : pkFields_){
			pkFields.add(field);
			pkNames.add(e.a(field));
		}
	}
	
	public SugarRecordEx(Long expires){
		this();
		this.expires = expires;
	}
	
	/**
	 * Returns the first row find gives for the filter and arguments, or null when there are none.
	 */
	public static <TC extends SugarRecordEx<?>> TC get(Class<TC> clazz, String filter, String ...wheres){
		List<TC> caches = find(clazz, filter, wheres);
		return (caches != null && caches.size() != 0) ? caches.get(0) : null;
	}
	
	public static <TC extends SugarRecordEx<?>> TC getByPK(Class<TC> clazz, String filter, Object ...values){
		List<TC> caches = listByPK(clazz, filter, values);
		return (caches != null && caches.size() != 0) ? caches.get(0) : null;
	}
	
	public static <TC extends SugarRecordEx<?>> TC getByPK(Class<TC> clazz, Object ...values){
		return getByPK(clazz, null, values);
	}
	
	/**
	 * With key values, the where string is the PK filter followed by the caller's filter, or by
	 * newest-first ordering when no filter is given. A throwaway instance is created only to reach
	 * the instance method getPKFilter. Example: Circle with value 7 and no filter gives " cid=7
	 * order by last_update_time desc". The result stays null if the created object is not a
	 * SugarRecordEx.
	 */
	public static <TC extends SugarRecordEx<?>> List<TC> listByPK(Class<TC> clazz, String filter, Object ...values){
		List<TC> caches = null;
		if(values != null && values.length > 0){
			Object created = InstanceFactory.newInstance(clazz);
			if(SugarRecordEx.class.isInstance(created)){
				SugarRecordEx<?> instance = (SugarRecordEx<?>)created;
				if(filter == null || filter.isEmpty())
					caches = find(clazz, instance.getPKFilter(values)+" order by last_update_time desc");
				else
					caches = find(clazz, instance.getPKFilter(values)+" "+filter);
			}
		}else{
			// With no key values the condition 1 holds for every row, so only the filter or
			// ordering shapes the result.
			if(filter == null || filter.isEmpty())
				caches = find(clazz, "1 order by last_update_time desc");
			else
				caches = find(clazz, "1 "+filter);
		}
		return caches;
	}
	
	public static <TC extends SugarRecordEx<?>> List<TC> listByPK(Class<TC> clazz, Object ...values){
		return listByPK(clazz, null, values);
	}
	
	
	/**
	 * A non-list argument is wrapped as a one-element list so both forms share the check below.
	 */
	public static boolean isExpired(final Object obj){
		return isExpired(List.class.isInstance(obj) ? (List<?>)obj : new SingleItemList(obj));
	}
	
	/**
	 * Only the first element is checked. The result is true for a null or empty list, a first
	 * element that is not a SugarRecordEx, or a missing timestamp or expires. Otherwise it turns
	 * true once lastUpdateTime plus expires is before now. Example: a row saved at T with the
	 * default expires stays fresh until T + 1209600000 ms.
	 */
	public static boolean isExpired(final List<?> objs){
		boolean isExpired = true;
		if(objs != null && objs.size() != 0 && SugarRecordEx.class.isInstance(objs.get(0))){
			SugarRecordEx<?> obj = (SugarRecordEx<?>)objs.get(0);
			isExpired = obj == null || obj.getLastUpdateTime() == null || obj.getExpires() == null || (obj.getLastUpdateTime().getTime() + obj.getExpires()) < (System.currentTimeMillis());
		}
		return isExpired;
	} 
	
	/**
	 * Without merge every item is saved as a new row. With merge, items whose key finds no row
	 * under the filter are saved, and the rest are written over the existing row by updateByPK.
	 */
	public static <TC extends SugarRecordEx<?>> void updateCache(Class<TC> clazz, List<TC> list, boolean merge, String filter){
		for(TC item : list){
			if(!merge || getByPK(clazz, filter, item.getPKValues()) == null)item.save();
			else updateByPK(clazz, item, filter);
		}
	}
	
	public static <TC extends SugarRecordEx<?>> void updateCache(Class<TC> clazz, List<TC> list, boolean merge){
		updateCache(clazz, list, merge, null);
	}
	
	
	public static <TC extends SugarRecordEx<?>> void updateCache(Class<TC> clazz, Object obj, boolean merge, String filter){
		if(List.class.isInstance(obj))
			updateCache(clazz, (List<TC>)obj, merge, filter);
		else
			updateCache(clazz, new ObjectAsList(obj), merge, filter);
	}
	
	public static <TC extends SugarRecordEx<?>> void updateCache(Class<TC> clazz, TC obj, boolean merge, String filter){
		updateCache(clazz, Arrays.asList(obj), merge, filter);
	}
	
	public static <TC extends SugarRecordEx<?>> void updateCache(Class<TC> clazz, TC obj, boolean merge){
		updateCache(clazz, Arrays.asList(obj), merge, null);
	}
	
	public static <TC extends SugarRecordEx<?>> int updateByPK(Class<TC> clazz, TC obj, String filter){
		com.orm.a_2 db = f.j().k();
		List<Field> fields = obj.getTableFields();
		ContentValues values = new ContentValues(fields.size());
		for (Field field : fields) {
			field.setAccessible(true);
			Class<?> fieldType = field.getType();
			try {
				String columnName = e.a(field);
				Object columnValue = field.get(obj);
				if (columnValue != null && !"id".equals(columnName) && !field.isAnnotationPresent(PK.class) && !"lastUpdateTime".equals(field.getName())) {
					// A nested record is stored as the text of its first key value, or as an empty
					// string when it has no key fields.
					if (SugarRecordEx.class.isAssignableFrom(fieldType)) {
						Object[] values_ = ((SugarRecordEx<?>)columnValue).getPKValues();
						values.put(columnName, String.valueOf(values_.length > 0 ? values_[0] : ""));
					} else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
						values.put(columnName, (Short) columnValue);
					} else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
						values.put(columnName, (Integer) columnValue);
					} else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
						values.put(columnName, (Long) columnValue);
					} else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
						values.put(columnName, (Float) columnValue);
					} else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
						values.put(columnName, (Double) columnValue);
					} else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
						values.put(columnName, (Boolean) columnValue);
					} else if (Timestamp.class.equals(fieldType)) {
						try{
							values.put(columnName, ((Timestamp) columnValue).getTime());
						}catch(NullPointerException e){
							values.put(columnName, (Long)null);
						}
					} else if (Date.class.equals(fieldType)) {
						try{
							values.put(columnName, ((Date) columnValue).getTime());
						}catch(NullPointerException e){
							values.put(columnName, (Long)null);
						}
					} else if (Calendar.class.equals(fieldType)) {
						try{
							values.put(columnName, ((Calendar) columnValue).getTimeInMillis());
						}catch(NullPointerException e){
							values.put(columnName, (Long)null);
						}
					} else {
						// Enums and every other type fall back to their string form.
						values.put(columnName, String.valueOf(columnValue));
					}
				}else if ("lastUpdateTime".equals(field.getName())) {
					values.put(columnName, new Timestamp(System.currentTimeMillis()).getTime());
				}
			} catch (IllegalAccessException e) {
				logger.error("Sugar Ex", e.getMessage());
			}							
		}
		return db.a(getTableName(clazz), values, obj.getPKFilter(obj.getPKValues())+" "+trimWithOrderAndLimit(filter), null);
	}
	
	// keeps only the part of the filter before any "order" or "limit" clause
	private static String trimWithOrderAndLimit(String filter){
		if(filter == null || filter.length() == 0)return "";
		StringBuffer sbuf = new StringBuffer();
		String lowered = filter.toLowerCase();
		// The search is case-insensitive through lowered. Example: "and x=1 order by t limit 5"
		// has order at 8 and limit at 19; limit is not before order, so the cut is at 8, giving
		// "and x=1 ".
		int end = filter.length();
		int order=lowered.indexOf("order");
		int limit=lowered.indexOf("limit");
		order = (order != -1 && order < end) ? order : end;
		limit = (limit != -1 && limit < order) ? limit : order;
		sbuf.append(filter.substring(0, limit));
		return sbuf.toString();
	}
	
	
	
	/**
	 * With no values every row of the table is deleted; otherwise only rows matching the PK filter
	 * are.
	 */
	public static void deleteByPK(Class clazz, Object ...values){
		if(values != null && values.length > 0){
			Object created = InstanceFactory.newInstance(clazz);
			if(SugarRecordEx.class.isInstance(created)){
				SugarRecordEx<?> instance = (SugarRecordEx<?>)created;
				deleteAll(clazz, instance.getPKFilter(values));
			}
		}else{
			deleteAll(clazz);
		}
	}
	
	public static void clearCache(Class clazz){
		deleteAll(clazz);
	}
	
	/**
	 * Falls back to String.class for an index past the last key field.
	 */
	public Class getPKType(int index){
		return pkFields != null && pkFields.size() > index ? pkFields.get(index).getType() : String.class;
	}
	
	/**
	 * Values come back in key order; a field that cannot be read leaves null in its slot.
	 */
	public Object[] getPKValues(){
		Object[] values = new Object[pkFields.size()];
		for(int i=0,len=pkFields.size(); i<len; ++i){
			try {
				values[i] = pkFields.get(i) != null ? pkFields.get(i).get(this) : null;
			} catch (IllegalAccessException e) {
				values[i] = null;
			}
		}
		return values;
	}
	
	/**
	 * Null values are skipped, so their key is left out of the filter. Strings are quoted, with
	 * embedded quotes doubled. Other types are appended as they are, and primitive types skip
	 * Class.cast, which would reject any boxed value. Example: key cid of type Long with value 5
	 * gives " cid=5", with a leading space because " and" is cut off rather than " and ".
	 */
	public String getPKFilter(Object ...pks){
		StringBuffer sbuf = new StringBuffer();
		for(int i=0,len=pks.length; i<len; ++i){
			if(pks[i] == null)continue;
			Class<?> clazz = getPKType(i);
			if(String.class.equals(clazz))
				sbuf.append(" and ").append(pkNames.get(i)).append("=\"").append(String.valueOf(clazz.cast(pks[i])).replace("\"", "\"\"")).append("\"");
			else
				sbuf.append(" and ").append(pkNames.get(i)).append("=").append(clazz.isPrimitive() ? pks[i] : clazz.cast(pks[i]));
		}
		String filter = sbuf.length() > " and ".length() ? sbuf.substring(" and".length()) : "";
		logger.info(filter);
		return filter;
	}
	
	/**
	 * Stamps the time before super.save, so the stored row carries it and isExpired measures from
	 * this save.
	 */
	@Override
	public long save(){
		this.setLastUpdateTime(new Timestamp(System.currentTimeMillis()));
		return super.save();
	}
	
	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Long getExpires() {
		return expires;
	}

	public void setExpires(Long expires) {
		this.expires = expires;
	}
	
}
