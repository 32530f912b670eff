/* Stand-in for the prism library's C front end parser: reads one gcc -E repository into a CompUnit. */
package prism.globals;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prism.Models.jUserModel._AST.*;
import prism.Models.jUserModel._Application.*;
import prism.Models.jUserModel._ST.*;

/** A recursive-descent parser of C89 that resolves every name while it builds the IR. */
class CParser {
	private static final Pattern LINE = Pattern.compile("#\\s*(?:line\\s+)?(\\d+)(?:\\s+\"(.*?)\")?.*");
	private static final Pattern TOK = Pattern.compile("\\s*(?:(L?'(?:\\\\.|[^\\\\'])*')|(L?\"(?:\\\\.|[^\\\\\"])*\")"
	    + "|([A-Za-z_]\\w*)|(\\.?\\d(?:[eEpP][-+]|[\\w.])*)|(\\.\\.\\.|<<=|>>=|->|\\+\\+|--|&&|\\|\\||<<|>>|[-+*/%&|^=!<>]=|\\S))");
	private static final String STORAGE = " typedef extern static auto register ", QUALS = " const volatile ",
	    PRIM = " void char short int long float double signed unsigned ", TAGS = " struct union enum ";
	/** The binary operators by precedence, lowest first, levels separated by z. */
	private static final String BIN = " || z && z | z ^ z & z == != z < > <= >= z << >> z + - z * / % ";

	/** A token: text, kind (c char, s string, i word, n number, p punctuator, e end), file, line, file id. */
	private record Tok(String t, char k, String f, int l, long id) {
	}

	private final Application app;
	private final ArrayList<Tok> toks = new ArrayList<Tok>();
	/** The scopes a name is looked up in, innermost last. */
	private final ArrayList<Scope> scopes = new ArrayList<Scope>();
	private HashMap<String, Label_ST> labels;
	private CompUnit cu;
	private int p;
	/** Set by specs: the storage class word's first letter (0 for none), the anonymous tag defined. */
	private char cls;
	private Datatype anon;
	/** Set by declarator: the name, the parameters of a function declarator right after it. */
	private String dname;
	private List<Variable> dparams, fparams;
	/** File-scope variables, block-scope externs and functions in declaration order, for linking. */
	final ArrayList<Symbol_ST> linked = new ArrayList<Symbol_ST>();

	/** Reads the tokens of repo; their files become Filedefs of app. */
	CParser(Application app, File repo) throws IOException {
		this.app = app;
		String f = repo.getPath();
		int ln = 1;
		for (String s : Files.readAllLines(repo.toPath())) {
			Matcher m = LINE.matcher(s);
			if (m.matches()) {
				ln = Integer.parseInt(m.group(1));
				f = m.group(2) != null ? m.group(2) : f;
				continue;
			}
			for (m = TOK.matcher(s.startsWith("#") ? "" : s); m.find();) {
				int g = 1;
				while (m.group(g) == null)
					g++;
				toks.add(new Tok(m.group(g), "csinp".charAt(g - 1), f, ln, fid(f)));
			}
			ln++;
		}
		toks.add(new Tok("", 'e', f, ln, 0));
	}

	private long fid(String f) {
		for (Filedef d : app.files)
			if (d.GetUname().equals(f))
				return d.GetFName();
		app.files.add(new Filedef(f, app.files.size() + 1));
		return app.files.size();
	}

	/** Parses the repository into a CompUnit named uname. */
	CompUnit parse(String uname) throws IOException {
		cu = new CompUnit();
		cu.uname = uname;
		scopes.add(cu.scope = new Scope(cu));
		try {
			while (tok(p).k() != 'e')
				declaration(cu.decls);
		}
		catch (UncheckedIOException e) {
			throw e.getCause();
		}
		at(cu.scope, 0);
		return at(cu, 0);
	}

	private Tok tok(int i) {
		return toks.get(Math.min(i, toks.size() - 1));
	}

	private String t() {
		return tok(p).t();
	}

	private boolean is(String s) {
		return t().equals(s);
	}

	private boolean accept(String s) {
		if (!is(s))
			return false;
		p++;
		return true;
	}

	private void need(String s) {
		if (!accept(s))
			throw err("'" + s + "' expected, found '" + t() + "'");
	}

	private UncheckedIOException err(String what) {
		return new UncheckedIOException(new IOException(tok(p).f() + ":" + tok(p).l() + ": " + what));
	}

	/** Gives o the lines and file from token s to the last token read. */
	private <T extends IRObject> T at(T o, int s) {
		Tok a = tok(s);
		o.sline = a.l();
		o.lcount = Math.max(0, tok(Math.max(s, p - 1)).l() - a.l());
		o.fname = a.id();
		return o;
	}

	private <T extends Symbol_ST> T add(T m, String n, Scope in) {
		m.uname = n;
		m.scope = in;
		in.members.add(m);
		return m;
	}

	private Scope cur() {
		return scopes.get(scopes.size() - 1);
	}

	/** The last symbol named n in sc (enumerators of its enums included), a tag when tag. */
	private Symbol_ST find(Scope sc, String n, boolean tag) {
		Symbol_ST r = null;
		for (Symbol_ST m : sc.members) {
			boolean t = m instanceof AUtype || m instanceof Enumtype;
			Symbol_ST e = t && !tag && m.opened != null && m instanceof Enumtype ? find(m.opened, n, false) : null;
			r = e != null ? e : t == tag && m.uname.equals(n) ? m : r;
		}
		return r;
	}

	private Symbol_ST lookup(String n, boolean tag) {
		for (int i = scopes.size(); i-- > 0;) {
			Symbol_ST r = find(scopes.get(i), n, tag);
			if (r != null)
				return r;
		}
		return null;
	}

	private boolean typeStart(int i) {
		Tok k = tok(i);
		return k.k() == 'i' && ((STORAGE + QUALS + PRIM + TAGS).contains(" " + k.t() + " ")
		    || lookup(k.t(), false) instanceof Typedef);
	}

	/** Parses declaration specifiers into a type; sets cls and anon. */
	private Datatype specs() {
		int s = p;
		char c = 0;
		Datatype dt = null, an = null;
		String name = "";
		boolean prim = false;
		for (;; p++) {
			Tok k = tok(p);
			String w = " " + k.t() + " ";
			if (dt == null && !prim && TAGS.contains(w)) {
				an = (dt = tag()).uname.isEmpty() ? dt : null;
				p--;
			}
			else if (STORAGE.contains(w))
				c = w.charAt(1);
			else if (PRIM.contains(w) || QUALS.contains(w)) {
				name += k.t() + " ";
				prim |= PRIM.contains(w);
			}
			else if (dt == null && !prim && k.k() == 'i' && lookup(k.t(), false) instanceof Typedef td)
				dt = td;
			else
				break;
		}
		cls = c;
		anon = an;
		return dt != null ? dt : at(new Primtype(prim ? name.trim() : name + "int"), s);
	}

	/** Parses a struct, union or enum specifier; a new tag goes to the innermost scope. */
	private Datatype tag() {
		int s = p;
		String kw = tok(p++).t(), n = tok(p).k() == 'i' ? tok(p++).t() : "";
		boolean body = is("{");
		Datatype d = n.isEmpty() ? null : (Datatype) (body || is(";") ? find(cur(), n, true) : lookup(n, true));
		boolean made = d == null;
		if (made)
			d = add(kw.equals("enum") ? new Enumtype() : kw.equals("union") ? new Uniontype() : new Structtype(), n, cur());
		if (accept("{")) {
			Scope ms = new Scope(d);
			if (d instanceof Enumtype) {
				d.opened = ms;
				while (!accept("}")) {
					int q = p;
					Variable v = add(new Variable(), tok(p++).t(), ms);
					v.storage = 'K';
					v.type = d;
					if (accept("="))
						v.init = cond();
					at(v, q);
					if (!is("}"))
						need(",");
				}
			}
			else {
				while (!accept("}"))
					member(ms);
				d.opened = ms;
			}
			at(ms, s);
		}
		return made || body ? at(d, s) : d;
	}

	/** Parses one member declaration of a struct or union into ms. */
	private void member(Scope ms) {
		int s = p;
		Datatype b = specs();
		if (anon != null && !is(";"))
			anon.altered = 'D';
		do {
			Datatype t = declarator(b);
			Variable v = add(new Variable(), dname, ms);
			v.type = t;
			v.storage = 'M';
			if (accept(":")) {
				if (tok(p).k() != 'n')
					throw err("bit-field width must be a number");
				v.width = Integer.decode(tok(p++).t().replaceAll("[uUlL]", ""));
				v.altered = v.uname.isEmpty() ? 'D' : ' ';
			}
			at(v, s);
		} while (accept(","));
		need(";");
	}

	/** Parses a declarator, abstract when no name comes, into the declared type; sets dname and dparams. */
	private Datatype declarator(Datatype t) {
		int s = p, in = -1;
		while (accept("*")) {
			t = at(new PtrTo(t), s);
			while (QUALS.contains(" " + t() + " "))
				p++;
		}
		String n = "";
		if (is("(") && (tok(p + 1).t().equals("*") || tok(p + 1).k() == 'i' && !typeStart(p + 1)))
			for (int d = 1, q = in = ++p; d > 0; p++) {
				if (tok(p).k() == 'e')
					throw err("')' expected after '(' of line " + tok(q).l());
				d += is("(") ? 1 : is(")") ? -1 : 0;
			}
		else if (tok(p).k() == 'i')
			n = tok(p++).t();
		t = suffixes(t, s);
		if (in < 0) {
			dname = n;
			dparams = fparams;
			return t;
		}
		int e = p;
		p = in;
		t = declarator(t);
		need(")");
		p = e;
		return t;
	}

	/** Parses array and function suffixes, applied to t right to left; sets fparams to the first one's parameters. */
	private Datatype suffixes(Datatype t, int s) {
		if (accept("[")) {
			Expr dim = is("]") ? null : cond();
			need("]");
			t = suffixes(t, s);
			fparams = null;
			return at(new Arraytype(t, dim), s);
		}
		fparams = null;
		if (!accept("("))
			return t;
		List<Datatype> ts = new ArrayList<Datatype>();
		List<Variable> vs = new ArrayList<Variable>();
		boolean np = is(")"), va = false;
		if (is("void") && tok(p + 1).t().equals(")"))
			p++;
		while (!accept(")")) {
			if (va = accept("..."))
				continue;
			int q = p;
			Datatype pt = declarator(specs());
			Variable v = at(new Variable(), q);
			v.uname = dname;
			v.type = pt;
			v.storage = 'P';
			ts.add(pt);
			vs.add(v);
			if (!is(")"))
				need(",");
		}
		Functype f = new Functype(suffixes(t, s), ts);
		f.noProto = np;
		f.varargs = va;
		fparams = vs;
		return at(f, s);
	}

	/** Parses a declaration, or at file scope a function definition, adding its Symbol_AST or Function_AST to out. */
	private void declaration(List<? super Statement> out) {
		int s = p;
		boolean top = scopes.size() == 1;
		Datatype b = specs();
		char c = cls;
		if (anon != null && !is(";"))
			anon.altered = 'D';
		if (accept(";"))
			return;
		do {
			Datatype t = declarator(b);
			String n = dname;
			if (c == 't')
				add(at(new Typedef(), s), n, cur()).actual = t;
			else if (t instanceof Functype ft) {
				Function_ST f = function(n, ft, dparams, top && is("{"), s);
				f.storage = c == 's' ? 'S' : f.storage;
				if (!top && !cur().members.contains(f))
					cur().members.add(f);
				if (top && is("{")) {
					f.storage = f.storage == 'S' ? 'S' : 'G';
					scopes.add(f.opened);
					labels = new HashMap<String, Label_ST>();
					Block body = block();
					scopes.remove(f.opened);
					out.add(f.body = at(new Function_AST(f, body), s));
					return;
				}
			}
			else {
				Variable v = add(new Variable(), n, cur());
				v.type = t;
				v.storage = top ? c == 's' ? 'S' : c == 'e' && !is("=") ? 'E' : 'G' : c == 's' ? 's' : c == 'e' ? 'E' : 'A';
				if (top || c == 'e')
					linked.add(v);
				if (accept("="))
					v.init = init();
				out.add(at(new Symbol_AST(at(v, s)), s));
			}
		} while (accept(","));
		need(";");
	}

	/** The Function_ST named n at file scope, made when missing; a definition's or a first prototype's parameters become its scope. */
	private Function_ST function(String n, Functype ft, List<Variable> ps, boolean def, int s) {
		Scope fs = scopes.get(0);
		Function_ST f = find(fs, n, false) instanceof Function_ST o ? o : null;
		if (f == null) {
			f = add(at(new Function_ST(), s), n, fs);
			f.storage = 'E';
			f.opened = at(new Scope(f), s);
			linked.add(f);
		}
		if (f.type == null || def || f.type.noProto) {
			f.type = ft;
			f.opened.members.clear();
			if (ps != null)
				for (Variable v : ps)
					add(v, v.uname, f.opened);
		}
		return f;
	}

	private Expr init() {
		int s = p;
		if (!accept("{"))
			return assign();
		List<Expr> l = new ArrayList<Expr>();
		while (!accept("}")) {
			l.add(init());
			if (!is("}"))
				need(",");
		}
		return at(new Initlist(l), s);
	}

	private Block block() {
		int s = p;
		need("{");
		Scope sc = new Scope(null);
		scopes.add(sc);
		List<Statement> l = new ArrayList<Statement>();
		while (!accept("}"))
			if (typeStart(p))
				declaration(l);
			else
				l.add(stmt());
		scopes.remove(sc);
		Block b = at(new Block(sc, at(new Compstmt(l), s)), s);
		at(sc, s).opener = b;
		return b;
	}

	private Statement stmt() {
		int s = p;
		Tok k = tok(p++);
		Statement r = switch (k.t()) {
		case "{" -> {
			p--;
			yield block();
		}
		case ";" -> new Exprstmt(at(new Const_AST(""), s));
		case "if" -> {
			Expr c = paren();
			Statement a = stmt();
			yield new Ifthen(c, a, accept("else") ? stmt() : null);
		}
		case "while" -> new While(paren(), stmt(), false);
		case "do" -> {
			Statement a = stmt();
			need("while");
			Expr c = paren();
			need(";");
			yield new While(c, a, true);
		}
		case "for" -> {
			need("(");
			yield new For(opt(";"), opt(";"), opt(")"), stmt());
		}
		case "switch" -> new Mswitch(paren(), stmt());
		case "case" -> {
			Expr c = cond();
			need(":");
			yield new Case(c, stmt());
		}
		case "default" -> {
			need(":");
			yield new Default(stmt());
		}
		case "break" -> {
			need(";");
			yield new Break();
		}
		case "continue" -> {
			need(";");
			yield new Continue();
		}
		case "return" -> new Returnstmt(opt(";"));
		case "goto" -> {
			Ident_AST l = at(new Ident_AST(t(), label(p++)), s + 1);
			need(";");
			yield new Jump(l);
		}
		default -> {
			if (k.k() == 'i' && accept(":"))
				yield new Lstmt(at(label(s), s), stmt());
			p--;
			yield new Exprstmt(opt(";"));
		}
		};
		return at(r, s);
	}

	/** The label named by token q in the current function. */
	private Label_ST label(int q) {
		return labels.computeIfAbsent(tok(q).t(), n -> {
			Label_ST l = at(new Label_ST(), q);
			l.uname = n;
			l.cu = cu;
			return l;
		});
	}

	private Expr paren() {
		need("(");
		Expr e = expr();
		need(")");
		return e;
	}

	/** An expression up to end, null when there is none. */
	private Expr opt(String end) {
		Expr e = is(end) ? null : expr();
		need(end);
		return e;
	}

	private Expr expr() {
		int s = p;
		Expr e = assign();
		while (accept(","))
			e = at(new Binary(',', e, assign()), s);
		return e;
	}

	private Expr assign() {
		int s = p;
		Expr e = cond();
		String o = t();
		if (!o.matches("[-+*/%&|^]?=|<<=|>>="))
			return e;
		p++;
		return at(new Binary(Expr.opCode(o), e, assign()), s);
	}

	private Expr cond() {
		int s = p;
		Expr c = binary(1);
		if (!accept("?"))
			return c;
		Expr a = expr();
		need(":");
		return at(new Ternary(c, a, cond()), s);
	}

	/** Parses operators of precedence min and above. */
	private Expr binary(int min) {
		int s = p;
		Expr e = unary();
		for (int q; (q = prec()) >= min;) {
			String o = tok(p++).t();
			e = at(new Binary(Expr.opCode(o), e, binary(q + 1)), s);
		}
		return e;
	}

	private int prec() {
		int i = tok(p).k() == 'p' ? BIN.indexOf(" " + t() + " ") : -1;
		return i < 0 ? 0 : BIN.substring(0, i).split("z", -1).length;
	}

	/** Parses a unary expression or cast. */
	private Expr unary() {
		int s = p;
		Tok k = tok(p);
		String w = k.t();
		if (k.k() == 'p' && " ++ -- + - ! ~ * & ".contains(" " + w + " ")) {
			p++;
			return at(new Unary(Expr.opCode(w), unary(), false, null), s);
		}
		boolean so = accept("sizeof");
		if (is("(") && typeStart(p + 1)) {
			p++;
			Datatype t = declarator(specs());
			need(")");
			return at(new Unary(so ? 'S' : 'C', so ? null : unary(), false, t), s);
		}
		if (so)
			return at(new Unary('S', unary(), false, null), s);
		Expr e;
		if (accept("(")) {
			e = expr();
			need(")");
			e.parenth = true;
		}
		else if (k.k() == 'i') {
			Symbol_ST y = lookup(w, false);
			if (y == null) {
				if (!tok(p + 1).t().equals("("))
					throw err("undeclared identifier " + w);
				Functype ft = at(new Functype(at(new Primtype("int"), s), List.of()), s);
				ft.noProto = true;
				(y = function(w, ft, List.of(), false, s)).altered = 'D';
			}
			p++;
			e = at(new Ident_AST(w, y), s);
		}
		else if ("snc".indexOf(k.k()) >= 0) {
			for (p++; k.k() == 's' && tok(p).k() == 's';)
				w += " " + tok(p++).t();
			e = at(new Const_AST(w), s);
		}
		else
			throw err("expression expected, found '" + w + "'");
		for (;;) {
			String o = t();
			if (accept("[")) {
				Expr i = expr();
				need("]");
				e = at(new Binary('[', e, i), s);
			}
			else if (accept("(")) {
				List<Expr> a = new ArrayList<Expr>();
				while (!accept(")")) {
					a.add(assign());
					if (!is(")"))
						need(",");
				}
				e = at(new Call(e, a), s);
			}
			else if (accept(".") || accept("->")) {
				String n = t();
				Ident_AST m = at(new Ident_AST(n, member(e, o.equals("->"), n)), p++);
				e = at(new Binary(Expr.opCode(o), e, m), s);
			}
			else if (accept("++") || accept("--"))
				e = at(new Unary(Expr.opCode(o), e, true, null), s);
			else
				return e;
		}
	}

	/** The member n of the struct or union that l has as its type (or points to, when arrow), else null. */
	private Variable member(Expr l, boolean arrow, String n) {
		Datatype t = strip(arrow ? deref(type(l)) : type(l));
		return t instanceof AUtype && t.opened != null ? (Variable) find(t.opened, n, false) : null;
	}

	/** The declared type of a variable, member, element or pointee expression, else null. */
	private Datatype type(Expr e) {
		if (e instanceof Ident_AST i)
			return i.symbol() instanceof Variable v ? v.type : null;
		if (e instanceof Unary u && u.GetOperator() == '*')
			return deref(type(u.GetOperandExpr()));
		if (!(e instanceof Binary b))
			return null;
		char o = b.GetOperator();
		return o == '[' ? deref(type(b.GetLhs_exprExpr())) : o == '.' || o == 'p' ? type(b.GetRhs_exprExpr()) : null;
	}

	private Datatype deref(Datatype t) {
		t = strip(t);
		return t instanceof PtrTo q ? q.GetBase_typeDatatype() : t instanceof Arraytype a ? a.GetBase_typeDatatype() : null;
	}

	private Datatype strip(Datatype t) {
		while (t instanceof Typedef d)
			t = d.actual;
		return t;
	}
}
