// Stand-in for the app's backend (the real servers can't be had here): the reply envelope the app parses
// into net/Response (row a String: use a String or number) or net/Response2 (row any object).
// rows is never null, as list screens call rows.size()/addAll unguarded.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Reply {
	public boolean success;
	public String info;
	public Object row;
	public List<Object> rows = new ArrayList<>();
	public Object attributes;
	public int total;

	public static Reply ok(String info) {
		Reply r = new Reply();
		r.success = true;
		r.info = info;
		return r;
	}

	public static Reply fail(String info) {
		Reply r = new Reply();
		r.info = info;
		return r;
	}

	public static Reply loginFailed() {
		return fail("loginfailed");
	}

	/** One page of a list: params page (1-based, default 1) and limit (default 10); total = all.size(). */
	public static Reply page(List<?> all, Call c) {
		int limit = Math.max(1, c.intParam("limit", 10));
		int from = Math.max(0, (c.intParam("page", 1) - 1) * limit);
		Reply r = ok("").rows(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
		r.total = all.size();
		return r;
	}

	public Reply row(Object row) {
		this.row = row;
		return this;
	}

	public Reply rows(List<?> rows) {
		this.rows = new ArrayList<>(rows);
		return this;
	}

	public Reply attributes(Object attributes) {
		this.attributes = attributes;
		return this;
	}
}
