/*
 * Gson target for one element of a list reply; JSON keys map to the public fields by name.
 */
package com.priravio.transport.net;

public class Program extends Response {
	public long id;
	public int torder;
	public String title;
	public String shortcut;
	public String banner;
	public String createdate;
	public String source;
	public String editor;
	public String remark;
	public int digest;
	public int collecNum;
	public int uv;
}
