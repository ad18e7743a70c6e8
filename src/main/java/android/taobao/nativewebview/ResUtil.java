/*
 * Text helpers for localising web resources: picking script and stylesheet URLs out of HTML,
 * making relative url() references in CSS absolute, and extracting a charset from a Content-Type
 * value.
 */
package android.taobao.nativewebview;

import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResUtil {
	public static int FILTER_JSS=0x0001;
	public static int FILTER_CSS=0x0002;
	
	/**
	 * Returns each double-quoted value ending in .js (when FILTER_JSS is set) and then each ending
	 * in .css (when FILTER_CSS is set), with quotes removed and trimmed, so src="/a/b.js" yields
	 * /a/b.js. Duplicates are kept, and null is returned when nothing matches.
	 */
	public static String[] filtrate(String html,int filtermode){
		ArrayList<String> urlbuf=new ArrayList<String>();
		
		String localUrl=null;
		Pattern pattern=null;
		Matcher matcher=null;
		
		if((FILTER_JSS&filtermode)!=0){
			pattern=Pattern.compile("\"\\s*?(http|\\/|\\s*?)([^\\s|^\\>|^\"])*?(\\.js)\\s*?\"");
			matcher=pattern.matcher(html);
			while(matcher.find()){
				localUrl=matcher.group();
				localUrl=new String(localUrl.substring(1,localUrl.length()-1).trim());
				urlbuf.add(localUrl);
				TaoLog.Logd("ResUtil","jss:"+localUrl);
			}	
		}
		
		if((FILTER_CSS&filtermode)!=0){
			pattern=Pattern.compile("\"\\s*?(http|\\/|\\s*?)([^\\s|^\\>|^\"])*?(\\.css)\\s*?\"");
			matcher=pattern.matcher(html);
			while(matcher.find()){
				localUrl=matcher.group();
				localUrl=new String(localUrl.substring(1,localUrl.length()-1).trim());
				urlbuf.add(localUrl);
				TaoLog.Logd("ResUtil","css:"+localUrl);
			}
		}
		
		String[]   arr=null;
		if(urlbuf.size()==0)
			arr=null;
		else {
			arr=new String[urlbuf.size()];
			arr=urlbuf.toArray(arr);
		}
		return arr;
	}
	
	public static String localizeCSS(String css,String baseUrl){
		try{
			// Matches "url(" not followed by "data" or "http", then one character
			// other than ( ) |.
			String regEx="url\\((?!data|http)[^()|]";
			
			Pattern pat=Pattern.compile(regEx);
			Matcher mat=pat.matcher(css);
			StringBuffer buf=new StringBuffer(css);
			int index=0;
			while(mat.find()){
				buf.insert(mat.end()-1+index, baseUrl);
				index+=baseUrl.length();
			}
			return buf.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the trimmed text between "charset=" and the next ';', so "text/css; charset=GBK"
	 * gives "GBK". Null input, or a value with no charset or no '=', gives null.
	 */
	public static String parseCharset(String charset){
			if(charset!=null){
				int index=-1;
				
				index=charset.indexOf("charset");
				if(index!=-1){
					index = charset.indexOf("=", index);
					if(index!=-1){
						charset=charset.substring(index+1);
						index=charset.indexOf(";");
						if(index!=-1)
							charset=charset.substring(0, index);
						charset=new String(charset.trim());
						return charset;
					}
				}
				return null;
			}
			else 
				return null;
	}
}
