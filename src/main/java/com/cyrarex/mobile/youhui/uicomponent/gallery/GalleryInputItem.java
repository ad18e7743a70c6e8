/*
 * Carries one banner entry: a link url, a picture url and a title. clone builds a copy by
 * reflection: it instantiates the runtime class and maps each public setter to a property name. It
 * then copies every declared field of that class and of its direct superclass through the matching
 * setter, converting the String value to the setter's parameter type. Any exception stops the copy
 * and returns the object as built so far, or null if construction failed.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import com.cyrarex.util.NumberUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 本项目轮播大图
 * 
 */
public class GalleryInputItem implements Cloneable{

	private String url;
	private String picUrl;
	private String title;
	
	public GalleryInputItem(){}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This is the runtime class, so a subclass instance is cloned as that subclass, and it
		// needs a public no-argument constructor for newInstance.
		Class clazz = this.getClass();
		Object object = null;
		Map<String,Method> mcache = new HashMap<String,Method>();
		Method methods[] = clazz.getMethods();
		try {
			object = clazz.newInstance();
			for(Method method:methods){
				String name = method.getName();
				if(name.startsWith("set")){
					// For example, setPicUrl gives "PicUrl", whose first letter is lowered to
					// produce the key picUrl.
					String firstLetter = name.substring(3).substring(0, 1);
					String fieldName = firstLetter.toLowerCase() + name.substring(3).substring(1);
					mcache.put(fieldName, method);
				}
			}
			
			Field fields[] = clazz.getDeclaredFields();
			// For a subclass, this reaches the url, picUrl and title fields declared here.
			Field fields_parent[] = clazz.getSuperclass().getDeclaredFields();
			Field fds[] = fields;
			Class fieldType = null;
			for(Field field:fds){
				field.setAccessible(true);
				// Every copied field is read as a String, so a field of another type ends the copy
				// through the catch below.
				String fvalue = (String)field.get(this);
				String fieldName = field.getName(); 
				// Fields without a setter of the same name are skipped.
				Method method = mcache.get(fieldName);
				if(method!=null){
					Class types[] = method.getParameterTypes();
					fieldType = types[0];
					// Primitive parameter types are matched by name and boxed types by class, and
					// other parameter types are skipped.
					if(fieldType.getName().equals("int")){
						method.invoke(object, Integer.parseInt(fvalue));
					}else if(fieldType.getName().equals("long")){
						method.invoke(object, NumberUtil.toLong(fvalue, 0L));
					}else if(fieldType.getName().equals("double")){
						method.invoke(object, Double.parseDouble(fvalue));
					}else if(fieldType.getName().equals("boolean")){
						Boolean.getBoolean(fvalue);
						method.invoke(object, Boolean.parseBoolean(fvalue));
					}else if(fieldType==Integer.class){
						method.invoke(object, Integer.parseInt(fvalue));
					}else if(fieldType==Long.class){
						method.invoke(object, NumberUtil.toLong(fvalue, 0L));
					}else if(fieldType==Double.class){
						method.invoke(object, Double.parseDouble(fvalue));
					}else if(fieldType==String.class){
						method.invoke(object, fvalue);
					}else if(fieldType==Boolean.class){
						method.invoke(object, Boolean.parseBoolean(fvalue));
					}
				}
			}
			for(Field field:fields_parent){
				field.setAccessible(true);
				String fvalue = (String)field.get(this);
				String fieldName = field.getName(); 
				Method method = mcache.get(fieldName);
				if(method!=null){
					Class types[] = method.getParameterTypes();
					fieldType = types[0];
					if(fieldType.getName().equals("int")){
						method.invoke(object, Integer.parseInt(fvalue));
					}else if(fieldType.getName().equals("long")){
						method.invoke(object, NumberUtil.toLong(fvalue, 0L));
					}else if(fieldType.getName().equals("double")){
						method.invoke(object, Double.parseDouble(fvalue));
					}else if(fieldType.getName().equals("boolean")){
						Boolean.getBoolean(fvalue);
						method.invoke(object, Boolean.parseBoolean(fvalue));
					}else if(fieldType==Integer.class){
						method.invoke(object, Integer.parseInt(fvalue));
					}else if(fieldType==Long.class){
						method.invoke(object, NumberUtil.toLong(fvalue, 0L));
					}else if(fieldType==Double.class){
						method.invoke(object, Double.parseDouble(fvalue));
					}else if(fieldType==String.class){
						method.invoke(object, fvalue);
					}else if(fieldType==Boolean.class){
						method.invoke(object, Boolean.parseBoolean(fvalue));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returned as Object, so callers cast it back, as CommonBannerFragment does.
		return object;
	}
}
