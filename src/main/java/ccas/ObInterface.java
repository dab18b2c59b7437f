/*
 * Holds the state of one transaction as a flat bean of named properties, each a private field with
 * a public getter and setter; String properties start as "" and take "" in place of null, and
 * numeric ones start at zero. Besides the typed accessors, set and getString reach any property by
 * a case-insensitive name through two method tables that are built once when the class loads. set
 * turns its argument into trimmed text and then parses it into the setter's type, while getString
 * turns the getter's result back into text. Copies made with clone keep separate values but share
 * one transaction slot, so a status stored through one copy is read by all.
 */
package ccas;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

/**
 * The data bean that every transaction passes around: one property for each request, result and
 * table field, text properties starting as "" and numbers as 0, plus the handles of the data
 * source and the Spring transaction that the beans work in.
 */
public class ObInterface implements Cloneable {

	/**
	 * Double properties such as this one start at 0.0. set stores 0.0 for an empty or null value,
	 * and getString prints them in Java's double form, so an amount of 2500 comes back as
	 * "2500.0", not "2500.00".
	 */
	private double acbl;
	private double acbl1;
	private double acbl2;
	private double acbl3;
	private double acbl4;
	/**
	 * Text properties start as "" and every String setter maps null to "", so a String getter
	 * never returns null. set trims before it calls the setter, so set("acblac", " 01 ") stores
	 * "01", while a direct setAcblac(" 01 ") keeps the blanks.
	 */
	private String acblac = "";
	private String acbr = "";
	private String accf = "";
	private String accs = "";
	private String acct = "";
	private String acct1 = "";
	private String acct11 = "";
	private String acct12 = "";
	private String acct2 = "";
	private String acct3 = "";
	private String acct4 = "";
	private String acct5 = "";
	private String accta = "";
	private String acdt = "";
	private String acgp = "";
	private String acit = "";
	private String acit1 = "";
	private String acita = "";
	private String acod = "";
	private String acsfa = "";
	private String acst = "";
	private String acst1 = "";
	private String acst2 = "";
	private String acst3 = "";
	private String addr = "";
	private String afnm = "";
	private String agnm = "";
	private double aiin;
	private String amcd = "";
	private String amcd1 = "";
	private String amcda = "";
	private String amcf = "";
	private double amcr;
	private double amdb;
	private double ampa;
	private String anno = "";
	/**
	 * Int properties start at 0. set passes a Number through intValue, so Double 7.9 becomes 7;
	 * text must be a plain integer such as "7", or Integer.parseInt throws.
	 */
	private int anum;
	private double apin;
	private String apmg = "";
	private String apname = "";
	private String atnm = "";
	private String atpw = "";
	private String autr = "";
	private String auus = "";
	private String bag = "";
	private String bast = "";
	private String bitmap = "";
	private String blat = "";
	private String bldr = "";
	private String blgu = "";
	private String blno = "";
	private String blno1 = "";
	private double blpr;
	private int bnum;
	private String brnm = "";
	private String brno = "";
	private String brsn = "";
	private String bstp = "";
	private String bstpa = "";
	private String btdt = "";
	private double ccam;
	private int ccbi;
	private int ccla;
	private String cdnf = "";
	private String cdno = "";
	private String cdno1 = "";
	private String cdno2 = "";
	private String cdno3 = "";
	private String cdnoa = "";
	private int cdnum1;
	private int cdnum2;
	private int cdnum3;
	private String cdst = "";
	private String cdst1 = "";
	private String cdsta = "";
	private String cdtf = "";
	private String cdtp = "";
	private String cdtp1 = "";
	private String cdtp2 = "";
	private String cdtpa = "";
	private String cdts = "";
	private String ckbr = "";
	private String ckfg = "";
	private String ckfg1 = "";
	private String ckus = "";
	private double clbl;
	private String cldt = "";
	private String clnm = "";
	private String clnm1 = "";
	private String clnma = "";
	private String clnma1 = "";
	private String clus = "";
	private String cmno = "";
	private String comm = "";
	private int copa;
	private int coym;
	private double cram;
	private String cramac = "";
	private double crbl;
	private String crblac = "";
	private int crct;
	private double crjs;
	private int crnu;
	private int ctbi;
	private String ctff = "";
	private double ctra;
	private String cuma = "";
	private String cunm = "";
	private String cunma = "";
	private String cunma1 = "";
	private String cuno = "";
	private String cuno1 = "";
	private String cuno2 = "";
	private String cunoa = "";
	private String cuss = "";
	private String cust = "";
	private String cust1 = "";
	private String custa = "";
	private String cutl = "";
	private String cvc1 = "";
	private String cvc2 = "";
	private String cvcd = "";
	private String cycd = "";
	private String cyck = "";
	private String cyfl = "";
	private String cynf = "";
	private String cyno = "";
	private String cyno1 = "";
	private String cynoa = "";
	private String dbag = "";
	private String dbnm = "";
	private double dcam;
	private int dcbi;
	private double dlbl;
	private String dpt = "";
	private double dram;
	private String dramac = "";
	private String drblac = "";
	private int drct;
	private double drjs;
	private int drnu;
	private String drpr = "";
	private double dtam;
	private int dtbi;
	private double dtbl;
	private double dtra;
	private String eacd = "";
	private String eblv = "";
	private String ebnm = "";
	private String ebno = "";
	private String ebno1 = "";
	private String ebnoa = "";
	private String ebst = "";
	private String eddt = "";
	private String edno = "";
	private String ednoa = "";
	private String efdt = "";
	private String emad = "";
	private double enpr;
	private String ercd = "";
	private String ermg = "";
	private String eulv = "";
	private String exlg = "";
	private int fdcf;
	private String fdlv = "";
	private double feam;
	private String ffdt = "";
	private String ffus = "";
	private String fg01 = "";
	private String fg09 = "";
	private String fg11 = "";
	private String fg12 = "";
	private String fg14 = "";
	private String fg16 = "";
	private String fg17 = "";
	private String fg20a = "";
	private String fg21a = "";
	private String fg22a = "";
	private String fg23a = "";
	private String flag = "";
	private String flddes = "";
	private String fldnam = "";
	private int fldseq;
	private String flg1 = "";
	private String flg2 = "";
	private String flg3 = "";
	private String flg4 = "";
	private String flg5 = "";
	private String flg6 = "";
	private String flg7 = "";
	private String flg8 = "";
	private String flg9 = "";
	private String fpnm = "";
	private String fpno = "";
	private String fptl = "";
	private String frcd = "";
	private String frdt = "";
	private String frdtac = "";
	private String frus = "";
	private String fxno = "";
	private String grop = "";
	private String hadd = "";
	private String hdag = "";
	private double icin;
	private String ictp = "";
	private String idno = "";
	private String idno1 = "";
	private String idnoa = "";
	private String idtp = "";
	private String idtp1 = "";
	private String idtp2 = "";
	private String idtpa = "";
	private String iiac = "";
	private String inacit = "";
	private String inacit1 = "";
	private String inacit2 = "";
	private double inat;
	private String inbr = "";
	private int inc;
	private String indt = "";
	private String infr = "";
	private int ini;
	/**
	 * Float properties keep about seven significant digits. set("inrc", "1.23456789") stores the
	 * nearest float, and getString then gives "1.2345679".
	 */
	private float inrc;
	private float inrd;
	private float inro;
	private float inrt;
	private String intp = "";
	private String inus = "";
	private String ioff = "";
	private String iofg = "";
	private String itat = "";
	private int itlv;
	private String ivdt = "";
	private String jbst = "";
	private String lbcf = "";
	private String lnca = "";
	private String lobl = "";
	private int lstm;
	/**
	 * One of four String properties, with mudt, opdt and rgdt, that also have an int setter; the
	 * setter tables keep only the String one, as the static block explains.
	 */
	private String ltdt = "";
	private int ltrf;
	private int max;
	private int maxPage;
	private double mnoi;
	private double mnsi;
	private double mnti;
	private String moid = "";
	private String monm = "";
	private String motl = "";
	private String mrsu = "";
	private String mttp = "";
	private String mudt = "";
	private String mudt1 = "";
	private String mudt2 = "";
	private String mudt3 = "";
	private String mudt4 = "";
	private String mudt5 = "";
	private String mudt6 = "";
	private double mxam;
	private String name = "";
	private String name1 = "";
	private String name2 = "";
	private String name3 = "";
	private String name5 = "";
	private String natl = "";
	private String newpin = "";
	private int num;
	private String numac = "";
	private String numac1 = "";
	private String numac2 = "";
	private String numac3 = "";
	private String nxdt = "";
	private String oafg = "";
	private String ocst = "";
	private double odam;
	private String oitf = "";
	private double opam;
	private String opbra = "";
	private String opdt = "";
	private String opdtac = "";
	private String opno = "";
	private String opus = "";
	private String otbr = "";
	private String otcd = "";
	private double ovjg;
	private double paac;
	private int pageNo;
	private int pageSize;
	private double pdam;
	private int pera;
	private String pgdr = "";
	private String pgm = "";
	private int pgno;
	private String pin = "";
	private String pmcd = "";
	private String pmky = "";
	private String pmnm = "";
	private String pmtp = "";
	private String pmv1 = "";
	private String pmv2 = "";
	private String pmv3 = "";
	private String pmv4 = "";
	private String pmv5 = "";
	private String pocd = "";
	private String pocudt = "";
	private String podofw = "";
	private String poltdt = "";
	private String ponxdt = "";
	private String posts = "";
	private String pow25f = "";
	private String powfef = "";
	private String powhef = "";
	private String powmef = "";
	private String powqef = "";
	private String powtef = "";
	private String powwef = "";
	private String powybf = "";
	private String powyef = "";
	private String prid = "";
	private String pscd = "";
	private String ptcd = "";
	private String ptcf = "";
	private double pyin;
	private double ram1;
	private double ram2;
	/**
	 * Parsed by the float branch of set, so "0.05" is stored as the nearest float, not as an exact
	 * decimal.
	 */
	private float rat1;
	private float rat11;
	private float rat2;
	private float rat3;
	private float rat4;
	private int ream;
	private String redf = "";
	private String rem = "";
	private int retNum;
	private String rgcd = "";
	private String rgdt = "";
	private double rgfn;
	private String rgno = "";
	private int rgpd;
	private String rgpl = "";
	private String rlcd = "";
	private String rldt = "";
	private String rlus = "";
	private double rmam;
	private String rmdf = "";
	private int rowNum;
	private String rpst = "";
	private String rvdt = "";
	private int rvrf;
	private int seq;
	private int serialNo;
	private int smln;
	private String smmd = "";
	private int smpg;
	private int smrf;
	private String smst = "";
	private double spam;
	private String spct = "";
	private String spec = "";
	private int srno;
	private int srno1;
	private int srno2;
	private int srno3;
	private String srnoa = "";
	private double stam;
	private String stcd = "";
	private String stno = "";
	private String stnoa = "";
	private String sucd = "";
	private String sucda = "";
	private String sust = "";
	private String svcd = "";
	private String svnt = "";
	private String sxcd = "";
	private String tabdes = "";
	private String tablis = "";
	private String tabtyp = "";
	private String tatp = "";
	private String tbcl = "";
	private int tcla;
	private String tele = "";
	private String telv = "";
	private int thtm;
	private int tmcr;
	private int tmdb;
	private String tmid = "";
	private String tmid1 = "";
	private String toit = "";
	private int topa;
	private String tsaf = "";
	private double tsam;
	private double tsam1;
	private double tsam2;
	private double tsam3;
	private double tsam4;
	private double tsam5;
	private double tsam6;
	private double tsam7;
	private double tsam8;
	private double tsam9;
	private String tsamac = "";
	private String tsamac1 = "";
	private String tsamac2 = "";
	private String tsb1 = "";
	private String tsb2 = "";
	private String tsbr = "";
	private String tscd = "";
	private String tscda = "";
	private String tscf = "";
	private String tsdt = "";
	private String tsfm = "";
	private String tspw = "";
	private int tsrf;
	private int tsrf1;
	private int tsrf2;
	private int tsrf3;
	private int tsrf4;
	private int tsrf5;
	private String tsst = "";
	private String tssta = "";
	private int tstm;
	private int tstm1;
	private int tstm2;
	private int tstm3;
	private int tstm4;
	private int tstm5;
	private int tstm6;
	private int tstm9;
	private String tsus = "";
	private String tsusa = "";
	private double ttam;
	private String txcd = "";
	private String txcd1 = "";
	private String txtp = "";
	private String typ = "";
	private String upb1 = "";
	private String upbr = "";
	private String updt = "";
	private int upra;
	private String usbr = "";
	private String uscd = "";
	private String usdt = "";
	private String usgp = "";
	private String usid = "";
	private String usnm = "";
	private String usno = "";
	private String uspw = "";
	private String usst = "";
	private String ustp = "";
	private int vcrf;
	private int vcrf1;
	private String vcsf = "";
	private String vcst = "";
	private String vldt = "";
	private String vlpd = "";
	private String where = "";
	private String wrtp = "";
	private String wrtpa = "";
	private String xddt = "";
	private String zdname = "";
	private String zmno = "";
	/**
	 * Not a text or number property. set hands the caller's object to setDataSource unchanged, and
	 * getString gives that object's toString, or "null" while unset.
	 */
	private DataSource dataSource;
	/**
	 * Reached by set and getString under the key "tmanager" and handled like dataSource; it is
	 * null until a caller sets it.
	 */
	private PlatformTransactionManager tmanager;
	/** The request's current transaction, one holder that every copy of the interface shares. */
	private TransactionStatus[] tstatus = new TransactionStatus[1];

	/**
	 * Maps each lower-cased property name, which is the getter name without "get", to its public
	 * no-argument getter. The static block fills it once, and afterwards set and getString only
	 * read it, which is why their lookups ignore the case of the name.
	 */
	private static final Map<String, Method> getters = new HashMap<String, Method>();
	/**
	 * Keyed the same way as the getter table, but a name has an entry only when a one-argument
	 * setter takes exactly the type that its getter returns.
	 */
	private static final Map<String, Method> setters = new HashMap<String, Method>();

	static {
		// getMethods also lists inherited public methods, so Object.getClass lands in the table
		// under the key "class". getString("class") then works, while set("class", v) throws
		// NoSuchMethodException because there is no matching setter.
		for (Method m : ObInterface.class.getMethods()) {
			// Lower-casing here is what makes "AcBl", "ACBL" and "acbl" the same key. If two
			// getters differed only in case, one would silently replace the other in the map.
			String name = m.getName().toLowerCase();
			// Only zero-argument methods named get... count. substring(3) strips the prefix, so
			// getMaxPage is stored as "maxpage" and getMax as "max"; lookups match whole keys,
			// never prefixes.
			if (name.startsWith("get") && m.getParameterTypes().length == 0) {
				getters.put(name.substring(3), m);
			}
		}
		// A second pass that runs after the getter table is complete, because each setter is
		// checked against its getter's return type. In a single loop, a setter that getMethods
		// listed before its getter would be dropped.
		for (Method m : ObInterface.class.getMethods()) {
			String name = m.getName().toLowerCase();
			// The type check picks one setter among overloads. getLtdt returns String, so
			// setLtdt(String) is stored and setLtdt(int) is not, and set("ltdt", 5) reaches the
			// String setter with "5". A setter with no getter of the same name would get no entry
			// at all.
			if (name.startsWith("set") && m.getParameterTypes().length == 1 && getters.containsKey(name.substring(3))
					&& m.getParameterTypes()[0] == getters.get(name.substring(3)).getReturnType()) {
				// set and getString share these keys, so a name accepted by one is accepted by the
				// other, except for getter-only entries such as "class".
				setters.put(name.substring(3), m);
			}
		}
	}

	/**
	 * Each property begins at its field initializer: text "", numbers 0. dataSource and tmanager
	 * start null, and the transaction holder starts with an empty slot, so getTstatus returns null
	 * until setTstatus is called.
	 */
	public ObInterface() {
	}

	/** An independent copy of every field; the copies share the holder of the request's transaction. */
	public Object clone() {
		// Object.clone copies each field. Changing acbl or cdno on the copy leaves the original
		// unchanged, and so does calling setDataSource or setTmanager on one of them, because
		// those replace a reference in only one object. Only the tstatus array stays one object,
		// held by both copies.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Object.clone throws this only for classes that do not implement Cloneable, which
			// this class does. Wrapping it in an unchecked exception lets clone be declared
			// without a throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Sets the property of that name (any case) from a value given as text, a number or bytes. */
	public void set(String name, Object value) throws Exception {
		// Lookup by the lower-cased name; a null name throws NullPointerException before either
		// table is read.
		Method m = setters.get(name.toLowerCase());
		if (m == null) {
			// The message keeps the name as the caller wrote it, so set("ACBLX", v) throws
			// NoSuchMethodException with the message "setACBLX". No property has changed when this
			// is thrown.
			throw new NoSuchMethodException("set" + name);
		}
		// Each value is first turned into trimmed text. A byte array becomes upper-case hex
		// through App.byte2hex, so bytes 0x0A and 0xFF give "0AFF"; null becomes ""; any other
		// value uses its toString. The numeric branches below treat the empty text as zero, so
		// set("acbl", null) stores 0.0.
		String text = value instanceof byte[] ? App.byte2hex((byte[]) value) : String.valueOf(value == null ? "" : value).trim();
		// The type comes from the stored setter, so for the overloaded properties ltdt, mudt, opdt
		// and rgdt it is always String.
		Class type = m.getParameterTypes()[0];
		// Text properties get the trimmed text, so Integer 42 is stored as "42" and Double 1.5 as
		// "1.5".
		if (type == String.class) {
			m.invoke(this, text);
		} else if (type == int.class) {
			// A Number goes through intValue, which drops any fraction (Double 9.99 gives 9) and
			// wraps values beyond the int range (Long 3000000000 gives -1294967296). Text goes
			// through Integer.parseInt, so " 12 " gives 12 after the trim, while "9.99" or "1,000"
			// throws NumberFormatException.
			m.invoke(this, text.length() == 0 ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text));
		} else if (type == long.class) {
			// Unlike the int branch, this branch has no Number shortcut: Double 2.0 becomes the
			// text "2.0", which Long.parseLong rejects.
			m.invoke(this, text.length() == 0 ? 0L : Long.parseLong(text));
		} else if (type == double.class) {
			// Double.parseDouble accepts forms such as "12.50", "-3" and "1.5E3" (1500.0). No
			// rounding is done, so "0.1" keeps double's binary approximation, and a grouped amount
			// such as "1,000.00" throws NumberFormatException.
			m.invoke(this, text.length() == 0 ? 0.0 : Double.parseDouble(text));
		} else if (type == float.class) {
			// Float.parseFloat works like the double branch but keeps only float precision, so
			// "0.123456789" is stored as 0.12345679f.
			m.invoke(this, text.length() == 0 ? 0.0f : Float.parseFloat(text));
		} else {
			// Properties of any other type, which here are dataSource, tmanager and tstatus,
			// receive the caller's object itself, not the text. A null value clears them, and an
			// object of the wrong type makes Method.invoke throw IllegalArgumentException.
			m.invoke(this, value);
		}
	}

	/** The property of that name (any case) as text. */
	public String getString(String name) throws Exception {
		// The same lower-cased lookup as set; an unknown name throws NoSuchMethodException with
		// "get" plus the name as the caller gave it.
		Method m = getters.get(name.toLowerCase());
		if (m == null) {
			throw new NoSuchMethodException("get" + name);
		}
		// String.valueOf formats whatever the getter returns: double 1234.5 gives "1234.5",
		// 10000000.0 gives "1.0E7", int 0 gives "0", and an unset dataSource gives "null". Callers
		// that need fixed decimals can pass the number to App.transAmountFormat, which gives
		// "10000000.00" at scale 2.
		return String.valueOf(m.invoke(this));
	}

	/**
	 * Double accessors like this pair neither round nor check range. set("acbl", " 100 ") arrives
	 * here as 100.0.
	 */
	public double getAcbl() {
		return acbl;
	}

	public void setAcbl(double acbl) {
		this.acbl = acbl;
	}

	public double getAcbl1() {
		return acbl1;
	}

	public void setAcbl1(double acbl1) {
		this.acbl1 = acbl1;
	}

	public double getAcbl2() {
		return acbl2;
	}

	public void setAcbl2(double acbl2) {
		this.acbl2 = acbl2;
	}

	public double getAcbl3() {
		return acbl3;
	}

	public void setAcbl3(double acbl3) {
		this.acbl3 = acbl3;
	}

	public double getAcbl4() {
		return acbl4;
	}

	public void setAcbl4(double acbl4) {
		this.acbl4 = acbl4;
	}

	public String getAcblac() {
		return acblac;
	}

	/**
	 * The null check is the whole rule of the String setters: "" in place of null, and any other
	 * text stored exactly as given, without trimming, padding or cutting.
	 */
	public void setAcblac(String acblac) {
		this.acblac = acblac == null ? "" : acblac;
	}

	public String getAcbr() {
		return acbr;
	}

	public void setAcbr(String acbr) {
		this.acbr = acbr == null ? "" : acbr;
	}

	public String getAccf() {
		return accf;
	}

	public void setAccf(String accf) {
		this.accf = accf == null ? "" : accf;
	}

	public String getAccs() {
		return accs;
	}

	public void setAccs(String accs) {
		this.accs = accs == null ? "" : accs;
	}

	public String getAcct() {
		return acct;
	}

	public void setAcct(String acct) {
		this.acct = acct == null ? "" : acct;
	}

	public String getAcct1() {
		return acct1;
	}

	public void setAcct1(String acct1) {
		this.acct1 = acct1 == null ? "" : acct1;
	}

	public String getAcct11() {
		return acct11;
	}

	public void setAcct11(String acct11) {
		this.acct11 = acct11 == null ? "" : acct11;
	}

	public String getAcct12() {
		return acct12;
	}

	public void setAcct12(String acct12) {
		this.acct12 = acct12 == null ? "" : acct12;
	}

	public String getAcct2() {
		return acct2;
	}

	public void setAcct2(String acct2) {
		this.acct2 = acct2 == null ? "" : acct2;
	}

	public String getAcct3() {
		return acct3;
	}

	public void setAcct3(String acct3) {
		this.acct3 = acct3 == null ? "" : acct3;
	}

	public String getAcct4() {
		return acct4;
	}

	public void setAcct4(String acct4) {
		this.acct4 = acct4 == null ? "" : acct4;
	}

	public String getAcct5() {
		return acct5;
	}

	public void setAcct5(String acct5) {
		this.acct5 = acct5 == null ? "" : acct5;
	}

	public String getAccta() {
		return accta;
	}

	public void setAccta(String accta) {
		this.accta = accta == null ? "" : accta;
	}

	public String getAcdt() {
		return acdt;
	}

	public void setAcdt(String acdt) {
		this.acdt = acdt == null ? "" : acdt;
	}

	public String getAcgp() {
		return acgp;
	}

	public void setAcgp(String acgp) {
		this.acgp = acgp == null ? "" : acgp;
	}

	public String getAcit() {
		return acit;
	}

	public void setAcit(String acit) {
		this.acit = acit == null ? "" : acit;
	}

	public String getAcit1() {
		return acit1;
	}

	public void setAcit1(String acit1) {
		this.acit1 = acit1 == null ? "" : acit1;
	}

	public String getAcita() {
		return acita;
	}

	public void setAcita(String acita) {
		this.acita = acita == null ? "" : acita;
	}

	public String getAcod() {
		return acod;
	}

	public void setAcod(String acod) {
		this.acod = acod == null ? "" : acod;
	}

	public String getAcsfa() {
		return acsfa;
	}

	public void setAcsfa(String acsfa) {
		this.acsfa = acsfa == null ? "" : acsfa;
	}

	public String getAcst() {
		return acst;
	}

	public void setAcst(String acst) {
		this.acst = acst == null ? "" : acst;
	}

	public String getAcst1() {
		return acst1;
	}

	public void setAcst1(String acst1) {
		this.acst1 = acst1 == null ? "" : acst1;
	}

	public String getAcst2() {
		return acst2;
	}

	public void setAcst2(String acst2) {
		this.acst2 = acst2 == null ? "" : acst2;
	}

	public String getAcst3() {
		return acst3;
	}

	public void setAcst3(String acst3) {
		this.acst3 = acst3 == null ? "" : acst3;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr == null ? "" : addr;
	}

	public String getAfnm() {
		return afnm;
	}

	public void setAfnm(String afnm) {
		this.afnm = afnm == null ? "" : afnm;
	}

	public String getAgnm() {
		return agnm;
	}

	public void setAgnm(String agnm) {
		this.agnm = agnm == null ? "" : agnm;
	}

	/**
	 * Read through getString, a double loses trailing zeros, so an aiin of 12.50 prints as "12.5".
	 */
	public double getAiin() {
		return aiin;
	}

	public void setAiin(double aiin) {
		this.aiin = aiin;
	}

	public String getAmcd() {
		return amcd;
	}

	public void setAmcd(String amcd) {
		this.amcd = amcd == null ? "" : amcd;
	}

	public String getAmcd1() {
		return amcd1;
	}

	public void setAmcd1(String amcd1) {
		this.amcd1 = amcd1 == null ? "" : amcd1;
	}

	public String getAmcda() {
		return amcda;
	}

	public void setAmcda(String amcda) {
		this.amcda = amcda == null ? "" : amcda;
	}

	public String getAmcf() {
		return amcf;
	}

	public void setAmcf(String amcf) {
		this.amcf = amcf == null ? "" : amcf;
	}

	public double getAmcr() {
		return amcr;
	}

	public void setAmcr(double amcr) {
		this.amcr = amcr;
	}

	public double getAmdb() {
		return amdb;
	}

	public void setAmdb(double amdb) {
		this.amdb = amdb;
	}

	public double getAmpa() {
		return ampa;
	}

	public void setAmpa(double ampa) {
		this.ampa = ampa;
	}

	public String getAnno() {
		return anno;
	}

	public void setAnno(String anno) {
		this.anno = anno == null ? "" : anno;
	}

	/**
	 * Int getters return 0 until set, so getString("anum") gives "0", not "".
	 */
	public int getAnum() {
		return anum;
	}

	public void setAnum(int anum) {
		this.anum = anum;
	}

	public double getApin() {
		return apin;
	}

	public void setApin(double apin) {
		this.apin = apin;
	}

	public String getApmg() {
		return apmg;
	}

	public void setApmg(String apmg) {
		this.apmg = apmg == null ? "" : apmg;
	}

	public String getApname() {
		return apname;
	}

	public void setApname(String apname) {
		this.apname = apname == null ? "" : apname;
	}

	public String getAtnm() {
		return atnm;
	}

	public void setAtnm(String atnm) {
		this.atnm = atnm == null ? "" : atnm;
	}

	public String getAtpw() {
		return atpw;
	}

	public void setAtpw(String atpw) {
		this.atpw = atpw == null ? "" : atpw;
	}

	public String getAutr() {
		return autr;
	}

	public void setAutr(String autr) {
		this.autr = autr == null ? "" : autr;
	}

	public String getAuus() {
		return auus;
	}

	public void setAuus(String auus) {
		this.auus = auus == null ? "" : auus;
	}

	public String getBag() {
		return bag;
	}

	public void setBag(String bag) {
		this.bag = bag == null ? "" : bag;
	}

	public String getBast() {
		return bast;
	}

	public void setBast(String bast) {
		this.bast = bast == null ? "" : bast;
	}

	/**
	 * Holds text like the other properties. set("bitmap", bytes) stores the bytes as upper-case
	 * hex, two characters per byte, so an 8-byte array becomes 16 characters.
	 */
	public String getBitmap() {
		return bitmap;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap == null ? "" : bitmap;
	}

	public String getBlat() {
		return blat;
	}

	public void setBlat(String blat) {
		this.blat = blat == null ? "" : blat;
	}

	public String getBldr() {
		return bldr;
	}

	public void setBldr(String bldr) {
		this.bldr = bldr == null ? "" : bldr;
	}

	public String getBlgu() {
		return blgu;
	}

	public void setBlgu(String blgu) {
		this.blgu = blgu == null ? "" : blgu;
	}

	public String getBlno() {
		return blno;
	}

	public void setBlno(String blno) {
		this.blno = blno == null ? "" : blno;
	}

	public String getBlno1() {
		return blno1;
	}

	public void setBlno1(String blno1) {
		this.blno1 = blno1 == null ? "" : blno1;
	}

	public double getBlpr() {
		return blpr;
	}

	public void setBlpr(double blpr) {
		this.blpr = blpr;
	}

	public int getBnum() {
		return bnum;
	}

	/**
	 * An int setter takes any value, negative ones included; a bound that the property needs has
	 * to be checked by its caller.
	 */
	public void setBnum(int bnum) {
		this.bnum = bnum;
	}

	public String getBrnm() {
		return brnm;
	}

	public void setBrnm(String brnm) {
		this.brnm = brnm == null ? "" : brnm;
	}

	public String getBrno() {
		return brno;
	}

	public void setBrno(String brno) {
		this.brno = brno == null ? "" : brno;
	}

	public String getBrsn() {
		return brsn;
	}

	public void setBrsn(String brsn) {
		this.brsn = brsn == null ? "" : brsn;
	}

	public String getBstp() {
		return bstp;
	}

	public void setBstp(String bstp) {
		this.bstp = bstp == null ? "" : bstp;
	}

	public String getBstpa() {
		return bstpa;
	}

	public void setBstpa(String bstpa) {
		this.bstpa = bstpa == null ? "" : bstpa;
	}

	public String getBtdt() {
		return btdt;
	}

	public void setBtdt(String btdt) {
		this.btdt = btdt == null ? "" : btdt;
	}

	public double getCcam() {
		return ccam;
	}

	public void setCcam(double ccam) {
		this.ccam = ccam;
	}

	public int getCcbi() {
		return ccbi;
	}

	public void setCcbi(int ccbi) {
		this.ccbi = ccbi;
	}

	public int getCcla() {
		return ccla;
	}

	public void setCcla(int ccla) {
		this.ccla = ccla;
	}

	public String getCdnf() {
		return cdnf;
	}

	public void setCdnf(String cdnf) {
		this.cdnf = cdnf == null ? "" : cdnf;
	}

	public String getCdno() {
		return cdno;
	}

	/**
	 * Text is kept at whatever length it arrives. For fixed-width output, App.getFillBlankStrLen
	 * pads or cuts to a length, and App.LFZero adds zeros on the left.
	 */
	public void setCdno(String cdno) {
		this.cdno = cdno == null ? "" : cdno;
	}

	public String getCdno1() {
		return cdno1;
	}

	public void setCdno1(String cdno1) {
		this.cdno1 = cdno1 == null ? "" : cdno1;
	}

	public String getCdno2() {
		return cdno2;
	}

	public void setCdno2(String cdno2) {
		this.cdno2 = cdno2 == null ? "" : cdno2;
	}

	public String getCdno3() {
		return cdno3;
	}

	public void setCdno3(String cdno3) {
		this.cdno3 = cdno3 == null ? "" : cdno3;
	}

	public String getCdnoa() {
		return cdnoa;
	}

	public void setCdnoa(String cdnoa) {
		this.cdnoa = cdnoa == null ? "" : cdnoa;
	}

	public int getCdnum1() {
		return cdnum1;
	}

	public void setCdnum1(int cdnum1) {
		this.cdnum1 = cdnum1;
	}

	public int getCdnum2() {
		return cdnum2;
	}

	public void setCdnum2(int cdnum2) {
		this.cdnum2 = cdnum2;
	}

	public int getCdnum3() {
		return cdnum3;
	}

	public void setCdnum3(int cdnum3) {
		this.cdnum3 = cdnum3;
	}

	public String getCdst() {
		return cdst;
	}

	public void setCdst(String cdst) {
		this.cdst = cdst == null ? "" : cdst;
	}

	public String getCdst1() {
		return cdst1;
	}

	public void setCdst1(String cdst1) {
		this.cdst1 = cdst1 == null ? "" : cdst1;
	}

	public String getCdsta() {
		return cdsta;
	}

	public void setCdsta(String cdsta) {
		this.cdsta = cdsta == null ? "" : cdsta;
	}

	public String getCdtf() {
		return cdtf;
	}

	public void setCdtf(String cdtf) {
		this.cdtf = cdtf == null ? "" : cdtf;
	}

	public String getCdtp() {
		return cdtp;
	}

	public void setCdtp(String cdtp) {
		this.cdtp = cdtp == null ? "" : cdtp;
	}

	public String getCdtp1() {
		return cdtp1;
	}

	public void setCdtp1(String cdtp1) {
		this.cdtp1 = cdtp1 == null ? "" : cdtp1;
	}

	public String getCdtp2() {
		return cdtp2;
	}

	public void setCdtp2(String cdtp2) {
		this.cdtp2 = cdtp2 == null ? "" : cdtp2;
	}

	public String getCdtpa() {
		return cdtpa;
	}

	public void setCdtpa(String cdtpa) {
		this.cdtpa = cdtpa == null ? "" : cdtpa;
	}

	public String getCdts() {
		return cdts;
	}

	public void setCdts(String cdts) {
		this.cdts = cdts == null ? "" : cdts;
	}

	public String getCkbr() {
		return ckbr;
	}

	public void setCkbr(String ckbr) {
		this.ckbr = ckbr == null ? "" : ckbr;
	}

	public String getCkfg() {
		return ckfg;
	}

	public void setCkfg(String ckfg) {
		this.ckfg = ckfg == null ? "" : ckfg;
	}

	public String getCkfg1() {
		return ckfg1;
	}

	public void setCkfg1(String ckfg1) {
		this.ckfg1 = ckfg1 == null ? "" : ckfg1;
	}

	public String getCkus() {
		return ckus;
	}

	public void setCkus(String ckus) {
		this.ckus = ckus == null ? "" : ckus;
	}

	public double getClbl() {
		return clbl;
	}

	public void setClbl(double clbl) {
		this.clbl = clbl;
	}

	public String getCldt() {
		return cldt;
	}

	public void setCldt(String cldt) {
		this.cldt = cldt == null ? "" : cldt;
	}

	public String getClnm() {
		return clnm;
	}

	public void setClnm(String clnm) {
		this.clnm = clnm == null ? "" : clnm;
	}

	public String getClnm1() {
		return clnm1;
	}

	public void setClnm1(String clnm1) {
		this.clnm1 = clnm1 == null ? "" : clnm1;
	}

	public String getClnma() {
		return clnma;
	}

	public void setClnma(String clnma) {
		this.clnma = clnma == null ? "" : clnma;
	}

	public String getClnma1() {
		return clnma1;
	}

	public void setClnma1(String clnma1) {
		this.clnma1 = clnma1 == null ? "" : clnma1;
	}

	public String getClus() {
		return clus;
	}

	public void setClus(String clus) {
		this.clus = clus == null ? "" : clus;
	}

	public String getCmno() {
		return cmno;
	}

	public void setCmno(String cmno) {
		this.cmno = cmno == null ? "" : cmno;
	}

	public String getComm() {
		return comm;
	}

	public void setComm(String comm) {
		this.comm = comm == null ? "" : comm;
	}

	/**
	 * set("copa", "") stores 0, the same value a new bean has, so afterwards an empty input cannot
	 * be told from an unset one.
	 */
	public int getCopa() {
		return copa;
	}

	public void setCopa(int copa) {
		this.copa = copa;
	}

	public int getCoym() {
		return coym;
	}

	public void setCoym(int coym) {
		this.coym = coym;
	}

	public double getCram() {
		return cram;
	}

	public void setCram(double cram) {
		this.cram = cram;
	}

	public String getCramac() {
		return cramac;
	}

	public void setCramac(String cramac) {
		this.cramac = cramac == null ? "" : cramac;
	}

	public double getCrbl() {
		return crbl;
	}

	public void setCrbl(double crbl) {
		this.crbl = crbl;
	}

	public String getCrblac() {
		return crblac;
	}

	public void setCrblac(String crblac) {
		this.crblac = crblac == null ? "" : crblac;
	}

	public int getCrct() {
		return crct;
	}

	public void setCrct(int crct) {
		this.crct = crct;
	}

	public double getCrjs() {
		return crjs;
	}

	public void setCrjs(double crjs) {
		this.crjs = crjs;
	}

	public int getCrnu() {
		return crnu;
	}

	public void setCrnu(int crnu) {
		this.crnu = crnu;
	}

	public int getCtbi() {
		return ctbi;
	}

	public void setCtbi(int ctbi) {
		this.ctbi = ctbi;
	}

	public String getCtff() {
		return ctff;
	}

	public void setCtff(String ctff) {
		this.ctff = ctff == null ? "" : ctff;
	}

	public double getCtra() {
		return ctra;
	}

	public void setCtra(double ctra) {
		this.ctra = ctra;
	}

	public String getCuma() {
		return cuma;
	}

	public void setCuma(String cuma) {
		this.cuma = cuma == null ? "" : cuma;
	}

	public String getCunm() {
		return cunm;
	}

	public void setCunm(String cunm) {
		this.cunm = cunm == null ? "" : cunm;
	}

	public String getCunma() {
		return cunma;
	}

	public void setCunma(String cunma) {
		this.cunma = cunma == null ? "" : cunma;
	}

	public String getCunma1() {
		return cunma1;
	}

	public void setCunma1(String cunma1) {
		this.cunma1 = cunma1 == null ? "" : cunma1;
	}

	public String getCuno() {
		return cuno;
	}

	public void setCuno(String cuno) {
		this.cuno = cuno == null ? "" : cuno;
	}

	public String getCuno1() {
		return cuno1;
	}

	public void setCuno1(String cuno1) {
		this.cuno1 = cuno1 == null ? "" : cuno1;
	}

	public String getCuno2() {
		return cuno2;
	}

	public void setCuno2(String cuno2) {
		this.cuno2 = cuno2 == null ? "" : cuno2;
	}

	public String getCunoa() {
		return cunoa;
	}

	public void setCunoa(String cunoa) {
		this.cunoa = cunoa == null ? "" : cunoa;
	}

	public String getCuss() {
		return cuss;
	}

	public void setCuss(String cuss) {
		this.cuss = cuss == null ? "" : cuss;
	}

	public String getCust() {
		return cust;
	}

	public void setCust(String cust) {
		this.cust = cust == null ? "" : cust;
	}

	public String getCust1() {
		return cust1;
	}

	public void setCust1(String cust1) {
		this.cust1 = cust1 == null ? "" : cust1;
	}

	public String getCusta() {
		return custa;
	}

	public void setCusta(String custa) {
		this.custa = custa == null ? "" : custa;
	}

	public String getCutl() {
		return cutl;
	}

	public void setCutl(String cutl) {
		this.cutl = cutl == null ? "" : cutl;
	}

	public String getCvc1() {
		return cvc1;
	}

	public void setCvc1(String cvc1) {
		this.cvc1 = cvc1 == null ? "" : cvc1;
	}

	public String getCvc2() {
		return cvc2;
	}

	public void setCvc2(String cvc2) {
		this.cvc2 = cvc2 == null ? "" : cvc2;
	}

	public String getCvcd() {
		return cvcd;
	}

	public void setCvcd(String cvcd) {
		this.cvcd = cvcd == null ? "" : cvcd;
	}

	public String getCycd() {
		return cycd;
	}

	public void setCycd(String cycd) {
		this.cycd = cycd == null ? "" : cycd;
	}

	public String getCyck() {
		return cyck;
	}

	public void setCyck(String cyck) {
		this.cyck = cyck == null ? "" : cyck;
	}

	public String getCyfl() {
		return cyfl;
	}

	public void setCyfl(String cyfl) {
		this.cyfl = cyfl == null ? "" : cyfl;
	}

	public String getCynf() {
		return cynf;
	}

	public void setCynf(String cynf) {
		this.cynf = cynf == null ? "" : cynf;
	}

	public String getCyno() {
		return cyno;
	}

	public void setCyno(String cyno) {
		this.cyno = cyno == null ? "" : cyno;
	}

	public String getCyno1() {
		return cyno1;
	}

	public void setCyno1(String cyno1) {
		this.cyno1 = cyno1 == null ? "" : cyno1;
	}

	public String getCynoa() {
		return cynoa;
	}

	public void setCynoa(String cynoa) {
		this.cynoa = cynoa == null ? "" : cynoa;
	}

	public String getDbag() {
		return dbag;
	}

	public void setDbag(String dbag) {
		this.dbag = dbag == null ? "" : dbag;
	}

	public String getDbnm() {
		return dbnm;
	}

	public void setDbnm(String dbnm) {
		this.dbnm = dbnm == null ? "" : dbnm;
	}

	public double getDcam() {
		return dcam;
	}

	public void setDcam(double dcam) {
		this.dcam = dcam;
	}

	public int getDcbi() {
		return dcbi;
	}

	public void setDcbi(int dcbi) {
		this.dcbi = dcbi;
	}

	public double getDlbl() {
		return dlbl;
	}

	public void setDlbl(double dlbl) {
		this.dlbl = dlbl;
	}

	public String getDpt() {
		return dpt;
	}

	public void setDpt(String dpt) {
		this.dpt = dpt == null ? "" : dpt;
	}

	public double getDram() {
		return dram;
	}

	public void setDram(double dram) {
		this.dram = dram;
	}

	public String getDramac() {
		return dramac;
	}

	public void setDramac(String dramac) {
		this.dramac = dramac == null ? "" : dramac;
	}

	public String getDrblac() {
		return drblac;
	}

	public void setDrblac(String drblac) {
		this.drblac = drblac == null ? "" : drblac;
	}

	public int getDrct() {
		return drct;
	}

	public void setDrct(int drct) {
		this.drct = drct;
	}

	public double getDrjs() {
		return drjs;
	}

	public void setDrjs(double drjs) {
		this.drjs = drjs;
	}

	public int getDrnu() {
		return drnu;
	}

	public void setDrnu(int drnu) {
		this.drnu = drnu;
	}

	public String getDrpr() {
		return drpr;
	}

	public void setDrpr(String drpr) {
		this.drpr = drpr == null ? "" : drpr;
	}

	public double getDtam() {
		return dtam;
	}

	public void setDtam(double dtam) {
		this.dtam = dtam;
	}

	public int getDtbi() {
		return dtbi;
	}

	public void setDtbi(int dtbi) {
		this.dtbi = dtbi;
	}

	public double getDtbl() {
		return dtbl;
	}

	public void setDtbl(double dtbl) {
		this.dtbl = dtbl;
	}

	public double getDtra() {
		return dtra;
	}

	public void setDtra(double dtra) {
		this.dtra = dtra;
	}

	public String getEacd() {
		return eacd;
	}

	public void setEacd(String eacd) {
		this.eacd = eacd == null ? "" : eacd;
	}

	public String getEblv() {
		return eblv;
	}

	public void setEblv(String eblv) {
		this.eblv = eblv == null ? "" : eblv;
	}

	public String getEbnm() {
		return ebnm;
	}

	public void setEbnm(String ebnm) {
		this.ebnm = ebnm == null ? "" : ebnm;
	}

	public String getEbno() {
		return ebno;
	}

	public void setEbno(String ebno) {
		this.ebno = ebno == null ? "" : ebno;
	}

	public String getEbno1() {
		return ebno1;
	}

	public void setEbno1(String ebno1) {
		this.ebno1 = ebno1 == null ? "" : ebno1;
	}

	public String getEbnoa() {
		return ebnoa;
	}

	public void setEbnoa(String ebnoa) {
		this.ebnoa = ebnoa == null ? "" : ebnoa;
	}

	public String getEbst() {
		return ebst;
	}

	public void setEbst(String ebst) {
		this.ebst = ebst == null ? "" : ebst;
	}

	public String getEddt() {
		return eddt;
	}

	public void setEddt(String eddt) {
		this.eddt = eddt == null ? "" : eddt;
	}

	public String getEdno() {
		return edno;
	}

	public void setEdno(String edno) {
		this.edno = edno == null ? "" : edno;
	}

	public String getEdnoa() {
		return ednoa;
	}

	public void setEdnoa(String ednoa) {
		this.ednoa = ednoa == null ? "" : ednoa;
	}

	public String getEfdt() {
		return efdt;
	}

	public void setEfdt(String efdt) {
		this.efdt = efdt == null ? "" : efdt;
	}

	public String getEmad() {
		return emad;
	}

	public void setEmad(String emad) {
		this.emad = emad == null ? "" : emad;
	}

	public double getEnpr() {
		return enpr;
	}

	public void setEnpr(double enpr) {
		this.enpr = enpr;
	}

	public String getErcd() {
		return ercd;
	}

	public void setErcd(String ercd) {
		this.ercd = ercd == null ? "" : ercd;
	}

	public String getErmg() {
		return ermg;
	}

	public void setErmg(String ermg) {
		this.ermg = ermg == null ? "" : ermg;
	}

	public String getEulv() {
		return eulv;
	}

	public void setEulv(String eulv) {
		this.eulv = eulv == null ? "" : eulv;
	}

	public String getExlg() {
		return exlg;
	}

	public void setExlg(String exlg) {
		this.exlg = exlg == null ? "" : exlg;
	}

	public int getFdcf() {
		return fdcf;
	}

	public void setFdcf(int fdcf) {
		this.fdcf = fdcf;
	}

	public String getFdlv() {
		return fdlv;
	}

	public void setFdlv(String fdlv) {
		this.fdlv = fdlv == null ? "" : fdlv;
	}

	public double getFeam() {
		return feam;
	}

	public void setFeam(double feam) {
		this.feam = feam;
	}

	public String getFfdt() {
		return ffdt;
	}

	public void setFfdt(String ffdt) {
		this.ffdt = ffdt == null ? "" : ffdt;
	}

	public String getFfus() {
		return ffus;
	}

	public void setFfus(String ffus) {
		this.ffus = ffus == null ? "" : ffus;
	}

	public String getFg01() {
		return fg01;
	}

	public void setFg01(String fg01) {
		this.fg01 = fg01 == null ? "" : fg01;
	}

	public String getFg09() {
		return fg09;
	}

	public void setFg09(String fg09) {
		this.fg09 = fg09 == null ? "" : fg09;
	}

	public String getFg11() {
		return fg11;
	}

	public void setFg11(String fg11) {
		this.fg11 = fg11 == null ? "" : fg11;
	}

	public String getFg12() {
		return fg12;
	}

	public void setFg12(String fg12) {
		this.fg12 = fg12 == null ? "" : fg12;
	}

	public String getFg14() {
		return fg14;
	}

	public void setFg14(String fg14) {
		this.fg14 = fg14 == null ? "" : fg14;
	}

	public String getFg16() {
		return fg16;
	}

	public void setFg16(String fg16) {
		this.fg16 = fg16 == null ? "" : fg16;
	}

	public String getFg17() {
		return fg17;
	}

	public void setFg17(String fg17) {
		this.fg17 = fg17 == null ? "" : fg17;
	}

	public String getFg20a() {
		return fg20a;
	}

	public void setFg20a(String fg20a) {
		this.fg20a = fg20a == null ? "" : fg20a;
	}

	public String getFg21a() {
		return fg21a;
	}

	public void setFg21a(String fg21a) {
		this.fg21a = fg21a == null ? "" : fg21a;
	}

	public String getFg22a() {
		return fg22a;
	}

	public void setFg22a(String fg22a) {
		this.fg22a = fg22a == null ? "" : fg22a;
	}

	public String getFg23a() {
		return fg23a;
	}

	public void setFg23a(String fg23a) {
		this.fg23a = fg23a == null ? "" : fg23a;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag == null ? "" : flag;
	}

	public String getFlddes() {
		return flddes;
	}

	public void setFlddes(String flddes) {
		this.flddes = flddes == null ? "" : flddes;
	}

	public String getFldnam() {
		return fldnam;
	}

	public void setFldnam(String fldnam) {
		this.fldnam = fldnam == null ? "" : fldnam;
	}

	public int getFldseq() {
		return fldseq;
	}

	public void setFldseq(int fldseq) {
		this.fldseq = fldseq;
	}

	public String getFlg1() {
		return flg1;
	}

	public void setFlg1(String flg1) {
		this.flg1 = flg1 == null ? "" : flg1;
	}

	public String getFlg2() {
		return flg2;
	}

	public void setFlg2(String flg2) {
		this.flg2 = flg2 == null ? "" : flg2;
	}

	public String getFlg3() {
		return flg3;
	}

	public void setFlg3(String flg3) {
		this.flg3 = flg3 == null ? "" : flg3;
	}

	public String getFlg4() {
		return flg4;
	}

	public void setFlg4(String flg4) {
		this.flg4 = flg4 == null ? "" : flg4;
	}

	public String getFlg5() {
		return flg5;
	}

	public void setFlg5(String flg5) {
		this.flg5 = flg5 == null ? "" : flg5;
	}

	public String getFlg6() {
		return flg6;
	}

	public void setFlg6(String flg6) {
		this.flg6 = flg6 == null ? "" : flg6;
	}

	public String getFlg7() {
		return flg7;
	}

	public void setFlg7(String flg7) {
		this.flg7 = flg7 == null ? "" : flg7;
	}

	public String getFlg8() {
		return flg8;
	}

	public void setFlg8(String flg8) {
		this.flg8 = flg8 == null ? "" : flg8;
	}

	public String getFlg9() {
		return flg9;
	}

	public void setFlg9(String flg9) {
		this.flg9 = flg9 == null ? "" : flg9;
	}

	public String getFpnm() {
		return fpnm;
	}

	public void setFpnm(String fpnm) {
		this.fpnm = fpnm == null ? "" : fpnm;
	}

	public String getFpno() {
		return fpno;
	}

	public void setFpno(String fpno) {
		this.fpno = fpno == null ? "" : fpno;
	}

	public String getFptl() {
		return fptl;
	}

	public void setFptl(String fptl) {
		this.fptl = fptl == null ? "" : fptl;
	}

	public String getFrcd() {
		return frcd;
	}

	public void setFrcd(String frcd) {
		this.frcd = frcd == null ? "" : frcd;
	}

	public String getFrdt() {
		return frdt;
	}

	public void setFrdt(String frdt) {
		this.frdt = frdt == null ? "" : frdt;
	}

	public String getFrdtac() {
		return frdtac;
	}

	public void setFrdtac(String frdtac) {
		this.frdtac = frdtac == null ? "" : frdtac;
	}

	public String getFrus() {
		return frus;
	}

	public void setFrus(String frus) {
		this.frus = frus == null ? "" : frus;
	}

	public String getFxno() {
		return fxno;
	}

	public void setFxno(String fxno) {
		this.fxno = fxno == null ? "" : fxno;
	}

	public String getGrop() {
		return grop;
	}

	public void setGrop(String grop) {
		this.grop = grop == null ? "" : grop;
	}

	public String getHadd() {
		return hadd;
	}

	public void setHadd(String hadd) {
		this.hadd = hadd == null ? "" : hadd;
	}

	public String getHdag() {
		return hdag;
	}

	public void setHdag(String hdag) {
		this.hdag = hdag == null ? "" : hdag;
	}

	public double getIcin() {
		return icin;
	}

	public void setIcin(double icin) {
		this.icin = icin;
	}

	public String getIctp() {
		return ictp;
	}

	public void setIctp(String ictp) {
		this.ictp = ictp == null ? "" : ictp;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno == null ? "" : idno;
	}

	public String getIdno1() {
		return idno1;
	}

	public void setIdno1(String idno1) {
		this.idno1 = idno1 == null ? "" : idno1;
	}

	public String getIdnoa() {
		return idnoa;
	}

	public void setIdnoa(String idnoa) {
		this.idnoa = idnoa == null ? "" : idnoa;
	}

	public String getIdtp() {
		return idtp;
	}

	public void setIdtp(String idtp) {
		this.idtp = idtp == null ? "" : idtp;
	}

	public String getIdtp1() {
		return idtp1;
	}

	public void setIdtp1(String idtp1) {
		this.idtp1 = idtp1 == null ? "" : idtp1;
	}

	public String getIdtp2() {
		return idtp2;
	}

	public void setIdtp2(String idtp2) {
		this.idtp2 = idtp2 == null ? "" : idtp2;
	}

	public String getIdtpa() {
		return idtpa;
	}

	public void setIdtpa(String idtpa) {
		this.idtpa = idtpa == null ? "" : idtpa;
	}

	public String getIiac() {
		return iiac;
	}

	public void setIiac(String iiac) {
		this.iiac = iiac == null ? "" : iiac;
	}

	public String getInacit() {
		return inacit;
	}

	public void setInacit(String inacit) {
		this.inacit = inacit == null ? "" : inacit;
	}

	public String getInacit1() {
		return inacit1;
	}

	public void setInacit1(String inacit1) {
		this.inacit1 = inacit1 == null ? "" : inacit1;
	}

	public String getInacit2() {
		return inacit2;
	}

	public void setInacit2(String inacit2) {
		this.inacit2 = inacit2 == null ? "" : inacit2;
	}

	public double getInat() {
		return inat;
	}

	public void setInat(double inat) {
		this.inat = inat;
	}

	public String getInbr() {
		return inbr;
	}

	public void setInbr(String inbr) {
		this.inbr = inbr == null ? "" : inbr;
	}

	public int getInc() {
		return inc;
	}

	public void setInc(int inc) {
		this.inc = inc;
	}

	public String getIndt() {
		return indt;
	}

	public void setIndt(String indt) {
		this.indt = indt == null ? "" : indt;
	}

	public String getInfr() {
		return infr;
	}

	public void setInfr(String infr) {
		this.infr = infr == null ? "" : infr;
	}

	public int getIni() {
		return ini;
	}

	public void setIni(int ini) {
		this.ini = ini;
	}

	/**
	 * getString prints the float form, so 0.1f gives "0.1"; assigning the result to a double gives
	 * 0.10000000149011612 instead.
	 */
	public float getInrc() {
		return inrc;
	}

	public void setInrc(float inrc) {
		this.inrc = inrc;
	}

	public float getInrd() {
		return inrd;
	}

	public void setInrd(float inrd) {
		this.inrd = inrd;
	}

	public float getInro() {
		return inro;
	}

	public void setInro(float inro) {
		this.inro = inro;
	}

	public float getInrt() {
		return inrt;
	}

	public void setInrt(float inrt) {
		this.inrt = inrt;
	}

	public String getIntp() {
		return intp;
	}

	public void setIntp(String intp) {
		this.intp = intp == null ? "" : intp;
	}

	public String getInus() {
		return inus;
	}

	public void setInus(String inus) {
		this.inus = inus == null ? "" : inus;
	}

	public String getIoff() {
		return ioff;
	}

	public void setIoff(String ioff) {
		this.ioff = ioff == null ? "" : ioff;
	}

	public String getIofg() {
		return iofg;
	}

	public void setIofg(String iofg) {
		this.iofg = iofg == null ? "" : iofg;
	}

	public String getItat() {
		return itat;
	}

	public void setItat(String itat) {
		this.itat = itat == null ? "" : itat;
	}

	public int getItlv() {
		return itlv;
	}

	public void setItlv(int itlv) {
		this.itlv = itlv;
	}

	public String getIvdt() {
		return ivdt;
	}

	public void setIvdt(String ivdt) {
		this.ivdt = ivdt == null ? "" : ivdt;
	}

	public String getJbst() {
		return jbst;
	}

	public void setJbst(String jbst) {
		this.jbst = jbst == null ? "" : jbst;
	}

	public String getLbcf() {
		return lbcf;
	}

	public void setLbcf(String lbcf) {
		this.lbcf = lbcf == null ? "" : lbcf;
	}

	public String getLnca() {
		return lnca;
	}

	public void setLnca(String lnca) {
		this.lnca = lnca == null ? "" : lnca;
	}

	public String getLobl() {
		return lobl;
	}

	public void setLobl(String lobl) {
		this.lobl = lobl == null ? "" : lobl;
	}

	public int getLstm() {
		return lstm;
	}

	public void setLstm(int lstm) {
		this.lstm = lstm;
	}

	public String getLtdt() {
		return ltdt;
	}

	public void setLtdt(String ltdt) {
		this.ltdt = ltdt == null ? "" : ltdt;
	}

	/**
	 * An int overload for callers that hold a number: it stores String.valueOf, so 5 becomes "5",
	 * with no zero padding. set("ltdt", v) never reaches it, because the setter table keeps only
	 * setLtdt(String).
	 */
	public void setLtdt(int ltdt) {
		this.ltdt = String.valueOf(ltdt);
	}

	public int getLtrf() {
		return ltrf;
	}

	public void setLtrf(int ltrf) {
		this.ltrf = ltrf;
	}

	/**
	 * Its table key is "max", separate from "maxpage", so getString("max") reads this field, never
	 * maxPage.
	 */
	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMaxPage() {
		return maxPage;
	}

	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}

	public double getMnoi() {
		return mnoi;
	}

	public void setMnoi(double mnoi) {
		this.mnoi = mnoi;
	}

	public double getMnsi() {
		return mnsi;
	}

	public void setMnsi(double mnsi) {
		this.mnsi = mnsi;
	}

	public double getMnti() {
		return mnti;
	}

	public void setMnti(double mnti) {
		this.mnti = mnti;
	}

	public String getMoid() {
		return moid;
	}

	public void setMoid(String moid) {
		this.moid = moid == null ? "" : moid;
	}

	public String getMonm() {
		return monm;
	}

	public void setMonm(String monm) {
		this.monm = monm == null ? "" : monm;
	}

	public String getMotl() {
		return motl;
	}

	public void setMotl(String motl) {
		this.motl = motl == null ? "" : motl;
	}

	public String getMrsu() {
		return mrsu;
	}

	public void setMrsu(String mrsu) {
		this.mrsu = mrsu == null ? "" : mrsu;
	}

	public String getMttp() {
		return mttp;
	}

	public void setMttp(String mttp) {
		this.mttp = mttp == null ? "" : mttp;
	}

	public String getMudt() {
		return mudt;
	}

	public void setMudt(String mudt) {
		this.mudt = mudt == null ? "" : mudt;
	}

	/**
	 * The same int overload as setLtdt(int): the number is stored as its decimal text, so -1
	 * becomes "-1". set sends both text and numbers to setMudt(String).
	 */
	public void setMudt(int mudt) {
		this.mudt = String.valueOf(mudt);
	}

	public String getMudt1() {
		return mudt1;
	}

	public void setMudt1(String mudt1) {
		this.mudt1 = mudt1 == null ? "" : mudt1;
	}

	public String getMudt2() {
		return mudt2;
	}

	public void setMudt2(String mudt2) {
		this.mudt2 = mudt2 == null ? "" : mudt2;
	}

	public String getMudt3() {
		return mudt3;
	}

	public void setMudt3(String mudt3) {
		this.mudt3 = mudt3 == null ? "" : mudt3;
	}

	public String getMudt4() {
		return mudt4;
	}

	public void setMudt4(String mudt4) {
		this.mudt4 = mudt4 == null ? "" : mudt4;
	}

	public String getMudt5() {
		return mudt5;
	}

	public void setMudt5(String mudt5) {
		this.mudt5 = mudt5 == null ? "" : mudt5;
	}

	public String getMudt6() {
		return mudt6;
	}

	public void setMudt6(String mudt6) {
		this.mudt6 = mudt6 == null ? "" : mudt6;
	}

	public double getMxam() {
		return mxam;
	}

	public void setMxam(double mxam) {
		this.mxam = mxam;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1 == null ? "" : name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2 == null ? "" : name2;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3 == null ? "" : name3;
	}

	public String getName5() {
		return name5;
	}

	public void setName5(String name5) {
		this.name5 = name5 == null ? "" : name5;
	}

	public String getNatl() {
		return natl;
	}

	public void setNatl(String natl) {
		this.natl = natl == null ? "" : natl;
	}

	public String getNewpin() {
		return newpin;
	}

	public void setNewpin(String newpin) {
		this.newpin = newpin == null ? "" : newpin;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getNumac() {
		return numac;
	}

	public void setNumac(String numac) {
		this.numac = numac == null ? "" : numac;
	}

	public String getNumac1() {
		return numac1;
	}

	public void setNumac1(String numac1) {
		this.numac1 = numac1 == null ? "" : numac1;
	}

	public String getNumac2() {
		return numac2;
	}

	public void setNumac2(String numac2) {
		this.numac2 = numac2 == null ? "" : numac2;
	}

	public String getNumac3() {
		return numac3;
	}

	public void setNumac3(String numac3) {
		this.numac3 = numac3 == null ? "" : numac3;
	}

	public String getNxdt() {
		return nxdt;
	}

	public void setNxdt(String nxdt) {
		this.nxdt = nxdt == null ? "" : nxdt;
	}

	public String getOafg() {
		return oafg;
	}

	public void setOafg(String oafg) {
		this.oafg = oafg == null ? "" : oafg;
	}

	public String getOcst() {
		return ocst;
	}

	public void setOcst(String ocst) {
		this.ocst = ocst == null ? "" : ocst;
	}

	public double getOdam() {
		return odam;
	}

	public void setOdam(double odam) {
		this.odam = odam;
	}

	public String getOitf() {
		return oitf;
	}

	public void setOitf(String oitf) {
		this.oitf = oitf == null ? "" : oitf;
	}

	public double getOpam() {
		return opam;
	}

	public void setOpam(double opam) {
		this.opam = opam;
	}

	public String getOpbra() {
		return opbra;
	}

	public void setOpbra(String opbra) {
		this.opbra = opbra == null ? "" : opbra;
	}

	public String getOpdt() {
		return opdt;
	}

	public void setOpdt(String opdt) {
		this.opdt = opdt == null ? "" : opdt;
	}

	/**
	 * An int overload like setLtdt(int). set("opdt", 42) also ends up as "42", but it gets there
	 * through the String setter, after the trim.
	 */
	public void setOpdt(int opdt) {
		this.opdt = String.valueOf(opdt);
	}

	public String getOpdtac() {
		return opdtac;
	}

	public void setOpdtac(String opdtac) {
		this.opdtac = opdtac == null ? "" : opdtac;
	}

	public String getOpno() {
		return opno;
	}

	public void setOpno(String opno) {
		this.opno = opno == null ? "" : opno;
	}

	public String getOpus() {
		return opus;
	}

	public void setOpus(String opus) {
		this.opus = opus == null ? "" : opus;
	}

	public String getOtbr() {
		return otbr;
	}

	public void setOtbr(String otbr) {
		this.otbr = otbr == null ? "" : otbr;
	}

	public String getOtcd() {
		return otcd;
	}

	public void setOtcd(String otcd) {
		this.otcd = otcd == null ? "" : otcd;
	}

	public double getOvjg() {
		return ovjg;
	}

	public void setOvjg(double ovjg) {
		this.ovjg = ovjg;
	}

	public double getPaac() {
		return paac;
	}

	public void setPaac(double paac) {
		this.paac = paac;
	}

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Mixed-case names are stored under lower-case keys, so set("PAGENO", 2), set("pageNo", "2")
	 * and set("pageno", 2) all reach this setter with 2.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public double getPdam() {
		return pdam;
	}

	public void setPdam(double pdam) {
		this.pdam = pdam;
	}

	public int getPera() {
		return pera;
	}

	public void setPera(int pera) {
		this.pera = pera;
	}

	public String getPgdr() {
		return pgdr;
	}

	public void setPgdr(String pgdr) {
		this.pgdr = pgdr == null ? "" : pgdr;
	}

	public String getPgm() {
		return pgm;
	}

	public void setPgm(String pgm) {
		this.pgm = pgm == null ? "" : pgm;
	}

	public int getPgno() {
		return pgno;
	}

	public void setPgno(int pgno) {
		this.pgno = pgno;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin == null ? "" : pin;
	}

	public String getPmcd() {
		return pmcd;
	}

	public void setPmcd(String pmcd) {
		this.pmcd = pmcd == null ? "" : pmcd;
	}

	public String getPmky() {
		return pmky;
	}

	public void setPmky(String pmky) {
		this.pmky = pmky == null ? "" : pmky;
	}

	public String getPmnm() {
		return pmnm;
	}

	public void setPmnm(String pmnm) {
		this.pmnm = pmnm == null ? "" : pmnm;
	}

	public String getPmtp() {
		return pmtp;
	}

	public void setPmtp(String pmtp) {
		this.pmtp = pmtp == null ? "" : pmtp;
	}

	public String getPmv1() {
		return pmv1;
	}

	public void setPmv1(String pmv1) {
		this.pmv1 = pmv1 == null ? "" : pmv1;
	}

	public String getPmv2() {
		return pmv2;
	}

	public void setPmv2(String pmv2) {
		this.pmv2 = pmv2 == null ? "" : pmv2;
	}

	public String getPmv3() {
		return pmv3;
	}

	public void setPmv3(String pmv3) {
		this.pmv3 = pmv3 == null ? "" : pmv3;
	}

	public String getPmv4() {
		return pmv4;
	}

	public void setPmv4(String pmv4) {
		this.pmv4 = pmv4 == null ? "" : pmv4;
	}

	public String getPmv5() {
		return pmv5;
	}

	public void setPmv5(String pmv5) {
		this.pmv5 = pmv5 == null ? "" : pmv5;
	}

	public String getPocd() {
		return pocd;
	}

	public void setPocd(String pocd) {
		this.pocd = pocd == null ? "" : pocd;
	}

	public String getPocudt() {
		return pocudt;
	}

	public void setPocudt(String pocudt) {
		this.pocudt = pocudt == null ? "" : pocudt;
	}

	public String getPodofw() {
		return podofw;
	}

	public void setPodofw(String podofw) {
		this.podofw = podofw == null ? "" : podofw;
	}

	public String getPoltdt() {
		return poltdt;
	}

	public void setPoltdt(String poltdt) {
		this.poltdt = poltdt == null ? "" : poltdt;
	}

	public String getPonxdt() {
		return ponxdt;
	}

	public void setPonxdt(String ponxdt) {
		this.ponxdt = ponxdt == null ? "" : ponxdt;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts == null ? "" : posts;
	}

	public String getPow25f() {
		return pow25f;
	}

	public void setPow25f(String pow25f) {
		this.pow25f = pow25f == null ? "" : pow25f;
	}

	public String getPowfef() {
		return powfef;
	}

	public void setPowfef(String powfef) {
		this.powfef = powfef == null ? "" : powfef;
	}

	public String getPowhef() {
		return powhef;
	}

	public void setPowhef(String powhef) {
		this.powhef = powhef == null ? "" : powhef;
	}

	public String getPowmef() {
		return powmef;
	}

	public void setPowmef(String powmef) {
		this.powmef = powmef == null ? "" : powmef;
	}

	public String getPowqef() {
		return powqef;
	}

	public void setPowqef(String powqef) {
		this.powqef = powqef == null ? "" : powqef;
	}

	public String getPowtef() {
		return powtef;
	}

	public void setPowtef(String powtef) {
		this.powtef = powtef == null ? "" : powtef;
	}

	public String getPowwef() {
		return powwef;
	}

	public void setPowwef(String powwef) {
		this.powwef = powwef == null ? "" : powwef;
	}

	public String getPowybf() {
		return powybf;
	}

	public void setPowybf(String powybf) {
		this.powybf = powybf == null ? "" : powybf;
	}

	public String getPowyef() {
		return powyef;
	}

	public void setPowyef(String powyef) {
		this.powyef = powyef == null ? "" : powyef;
	}

	public String getPrid() {
		return prid;
	}

	public void setPrid(String prid) {
		this.prid = prid == null ? "" : prid;
	}

	public String getPscd() {
		return pscd;
	}

	public void setPscd(String pscd) {
		this.pscd = pscd == null ? "" : pscd;
	}

	public String getPtcd() {
		return ptcd;
	}

	public void setPtcd(String ptcd) {
		this.ptcd = ptcd == null ? "" : ptcd;
	}

	public String getPtcf() {
		return ptcf;
	}

	public void setPtcf(String ptcf) {
		this.ptcf = ptcf == null ? "" : ptcf;
	}

	public double getPyin() {
		return pyin;
	}

	public void setPyin(double pyin) {
		this.pyin = pyin;
	}

	public double getRam1() {
		return ram1;
	}

	public void setRam1(double ram1) {
		this.ram1 = ram1;
	}

	public double getRam2() {
		return ram2;
	}

	public void setRam2(double ram2) {
		this.ram2 = ram2;
	}

	public float getRat1() {
		return rat1;
	}

	public void setRat1(float rat1) {
		this.rat1 = rat1;
	}

	public float getRat11() {
		return rat11;
	}

	public void setRat11(float rat11) {
		this.rat11 = rat11;
	}

	public float getRat2() {
		return rat2;
	}

	public void setRat2(float rat2) {
		this.rat2 = rat2;
	}

	public float getRat3() {
		return rat3;
	}

	public void setRat3(float rat3) {
		this.rat3 = rat3;
	}

	public float getRat4() {
		return rat4;
	}

	public void setRat4(float rat4) {
		this.rat4 = rat4;
	}

	public int getReam() {
		return ream;
	}

	public void setReam(int ream) {
		this.ream = ream;
	}

	public String getRedf() {
		return redf;
	}

	public void setRedf(String redf) {
		this.redf = redf == null ? "" : redf;
	}

	public String getRem() {
		return rem;
	}

	public void setRem(String rem) {
		this.rem = rem == null ? "" : rem;
	}

	public int getRetNum() {
		return retNum;
	}

	public void setRetNum(int retNum) {
		this.retNum = retNum;
	}

	public String getRgcd() {
		return rgcd;
	}

	public void setRgcd(String rgcd) {
		this.rgcd = rgcd == null ? "" : rgcd;
	}

	public String getRgdt() {
		return rgdt;
	}

	public void setRgdt(String rgdt) {
		this.rgdt = rgdt == null ? "" : rgdt;
	}

	/**
	 * The last of the four int overloads. Calling it directly and calling set("rgdt", n) store the
	 * same text for any int n, since the Integer and the int print the same digits.
	 */
	public void setRgdt(int rgdt) {
		this.rgdt = String.valueOf(rgdt);
	}

	public double getRgfn() {
		return rgfn;
	}

	public void setRgfn(double rgfn) {
		this.rgfn = rgfn;
	}

	public String getRgno() {
		return rgno;
	}

	public void setRgno(String rgno) {
		this.rgno = rgno == null ? "" : rgno;
	}

	public int getRgpd() {
		return rgpd;
	}

	public void setRgpd(int rgpd) {
		this.rgpd = rgpd;
	}

	public String getRgpl() {
		return rgpl;
	}

	public void setRgpl(String rgpl) {
		this.rgpl = rgpl == null ? "" : rgpl;
	}

	public String getRlcd() {
		return rlcd;
	}

	public void setRlcd(String rlcd) {
		this.rlcd = rlcd == null ? "" : rlcd;
	}

	public String getRldt() {
		return rldt;
	}

	public void setRldt(String rldt) {
		this.rldt = rldt == null ? "" : rldt;
	}

	public String getRlus() {
		return rlus;
	}

	public void setRlus(String rlus) {
		this.rlus = rlus == null ? "" : rlus;
	}

	public double getRmam() {
		return rmam;
	}

	public void setRmam(double rmam) {
		this.rmam = rmam;
	}

	public String getRmdf() {
		return rmdf;
	}

	public void setRmdf(String rmdf) {
		this.rmdf = rmdf == null ? "" : rmdf;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public String getRpst() {
		return rpst;
	}

	public void setRpst(String rpst) {
		this.rpst = rpst == null ? "" : rpst;
	}

	public String getRvdt() {
		return rvdt;
	}

	public void setRvdt(String rvdt) {
		this.rvdt = rvdt == null ? "" : rvdt;
	}

	public int getRvrf() {
		return rvrf;
	}

	public void setRvrf(int rvrf) {
		this.rvrf = rvrf;
	}

	/**
	 * A plain int accessor with no increment or check of its own; getString("seq") returns its
	 * decimal text.
	 */
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public int getSmln() {
		return smln;
	}

	public void setSmln(int smln) {
		this.smln = smln;
	}

	public String getSmmd() {
		return smmd;
	}

	public void setSmmd(String smmd) {
		this.smmd = smmd == null ? "" : smmd;
	}

	public int getSmpg() {
		return smpg;
	}

	public void setSmpg(int smpg) {
		this.smpg = smpg;
	}

	public int getSmrf() {
		return smrf;
	}

	public void setSmrf(int smrf) {
		this.smrf = smrf;
	}

	public String getSmst() {
		return smst;
	}

	public void setSmst(String smst) {
		this.smst = smst == null ? "" : smst;
	}

	public double getSpam() {
		return spam;
	}

	public void setSpam(double spam) {
		this.spam = spam;
	}

	public String getSpct() {
		return spct;
	}

	public void setSpct(String spct) {
		this.spct = spct == null ? "" : spct;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec == null ? "" : spec;
	}

	public int getSrno() {
		return srno;
	}

	public void setSrno(int srno) {
		this.srno = srno;
	}

	public int getSrno1() {
		return srno1;
	}

	public void setSrno1(int srno1) {
		this.srno1 = srno1;
	}

	public int getSrno2() {
		return srno2;
	}

	public void setSrno2(int srno2) {
		this.srno2 = srno2;
	}

	public int getSrno3() {
		return srno3;
	}

	public void setSrno3(int srno3) {
		this.srno3 = srno3;
	}

	public String getSrnoa() {
		return srnoa;
	}

	public void setSrnoa(String srnoa) {
		this.srnoa = srnoa == null ? "" : srnoa;
	}

	public double getStam() {
		return stam;
	}

	public void setStam(double stam) {
		this.stam = stam;
	}

	public String getStcd() {
		return stcd;
	}

	public void setStcd(String stcd) {
		this.stcd = stcd == null ? "" : stcd;
	}

	public String getStno() {
		return stno;
	}

	public void setStno(String stno) {
		this.stno = stno == null ? "" : stno;
	}

	public String getStnoa() {
		return stnoa;
	}

	public void setStnoa(String stnoa) {
		this.stnoa = stnoa == null ? "" : stnoa;
	}

	public String getSucd() {
		return sucd;
	}

	public void setSucd(String sucd) {
		this.sucd = sucd == null ? "" : sucd;
	}

	public String getSucda() {
		return sucda;
	}

	public void setSucda(String sucda) {
		this.sucda = sucda == null ? "" : sucda;
	}

	public String getSust() {
		return sust;
	}

	public void setSust(String sust) {
		this.sust = sust == null ? "" : sust;
	}

	public String getSvcd() {
		return svcd;
	}

	public void setSvcd(String svcd) {
		this.svcd = svcd == null ? "" : svcd;
	}

	public String getSvnt() {
		return svnt;
	}

	public void setSvnt(String svnt) {
		this.svnt = svnt == null ? "" : svnt;
	}

	public String getSxcd() {
		return sxcd;
	}

	public void setSxcd(String sxcd) {
		this.sxcd = sxcd == null ? "" : sxcd;
	}

	public String getTabdes() {
		return tabdes;
	}

	public void setTabdes(String tabdes) {
		this.tabdes = tabdes == null ? "" : tabdes;
	}

	public String getTablis() {
		return tablis;
	}

	public void setTablis(String tablis) {
		this.tablis = tablis == null ? "" : tablis;
	}

	public String getTabtyp() {
		return tabtyp;
	}

	public void setTabtyp(String tabtyp) {
		this.tabtyp = tabtyp == null ? "" : tabtyp;
	}

	public String getTatp() {
		return tatp;
	}

	public void setTatp(String tatp) {
		this.tatp = tatp == null ? "" : tatp;
	}

	public String getTbcl() {
		return tbcl;
	}

	public void setTbcl(String tbcl) {
		this.tbcl = tbcl == null ? "" : tbcl;
	}

	public int getTcla() {
		return tcla;
	}

	public void setTcla(int tcla) {
		this.tcla = tcla;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele == null ? "" : tele;
	}

	public String getTelv() {
		return telv;
	}

	public void setTelv(String telv) {
		this.telv = telv == null ? "" : telv;
	}

	public int getThtm() {
		return thtm;
	}

	public void setThtm(int thtm) {
		this.thtm = thtm;
	}

	public int getTmcr() {
		return tmcr;
	}

	public void setTmcr(int tmcr) {
		this.tmcr = tmcr;
	}

	public int getTmdb() {
		return tmdb;
	}

	public void setTmdb(int tmdb) {
		this.tmdb = tmdb;
	}

	public String getTmid() {
		return tmid;
	}

	public void setTmid(String tmid) {
		this.tmid = tmid == null ? "" : tmid;
	}

	public String getTmid1() {
		return tmid1;
	}

	public void setTmid1(String tmid1) {
		this.tmid1 = tmid1 == null ? "" : tmid1;
	}

	public String getToit() {
		return toit;
	}

	public void setToit(String toit) {
		this.toit = toit == null ? "" : toit;
	}

	public int getTopa() {
		return topa;
	}

	public void setTopa(int topa) {
		this.topa = topa;
	}

	public String getTsaf() {
		return tsaf;
	}

	public void setTsaf(String tsaf) {
		this.tsaf = tsaf == null ? "" : tsaf;
	}

	/**
	 * set("tsam", "0.1") stores the double nearest 0.1, and getString gives "0.1" back. Sums of
	 * such values can show binary error, such as 0.30000000000000004, until App.round or
	 * App.transAmountFormat rounds them.
	 */
	public double getTsam() {
		return tsam;
	}

	public void setTsam(double tsam) {
		this.tsam = tsam;
	}

	public double getTsam1() {
		return tsam1;
	}

	public void setTsam1(double tsam1) {
		this.tsam1 = tsam1;
	}

	public double getTsam2() {
		return tsam2;
	}

	public void setTsam2(double tsam2) {
		this.tsam2 = tsam2;
	}

	public double getTsam3() {
		return tsam3;
	}

	public void setTsam3(double tsam3) {
		this.tsam3 = tsam3;
	}

	public double getTsam4() {
		return tsam4;
	}

	public void setTsam4(double tsam4) {
		this.tsam4 = tsam4;
	}

	public double getTsam5() {
		return tsam5;
	}

	public void setTsam5(double tsam5) {
		this.tsam5 = tsam5;
	}

	public double getTsam6() {
		return tsam6;
	}

	public void setTsam6(double tsam6) {
		this.tsam6 = tsam6;
	}

	public double getTsam7() {
		return tsam7;
	}

	public void setTsam7(double tsam7) {
		this.tsam7 = tsam7;
	}

	public double getTsam8() {
		return tsam8;
	}

	public void setTsam8(double tsam8) {
		this.tsam8 = tsam8;
	}

	public double getTsam9() {
		return tsam9;
	}

	public void setTsam9(double tsam9) {
		this.tsam9 = tsam9;
	}

	public String getTsamac() {
		return tsamac;
	}

	public void setTsamac(String tsamac) {
		this.tsamac = tsamac == null ? "" : tsamac;
	}

	public String getTsamac1() {
		return tsamac1;
	}

	public void setTsamac1(String tsamac1) {
		this.tsamac1 = tsamac1 == null ? "" : tsamac1;
	}

	public String getTsamac2() {
		return tsamac2;
	}

	public void setTsamac2(String tsamac2) {
		this.tsamac2 = tsamac2 == null ? "" : tsamac2;
	}

	public String getTsb1() {
		return tsb1;
	}

	public void setTsb1(String tsb1) {
		this.tsb1 = tsb1 == null ? "" : tsb1;
	}

	public String getTsb2() {
		return tsb2;
	}

	public void setTsb2(String tsb2) {
		this.tsb2 = tsb2 == null ? "" : tsb2;
	}

	public String getTsbr() {
		return tsbr;
	}

	public void setTsbr(String tsbr) {
		this.tsbr = tsbr == null ? "" : tsbr;
	}

	public String getTscd() {
		return tscd;
	}

	public void setTscd(String tscd) {
		this.tscd = tscd == null ? "" : tscd;
	}

	public String getTscda() {
		return tscda;
	}

	public void setTscda(String tscda) {
		this.tscda = tscda == null ? "" : tscda;
	}

	public String getTscf() {
		return tscf;
	}

	public void setTscf(String tscf) {
		this.tscf = tscf == null ? "" : tscf;
	}

	public String getTsdt() {
		return tsdt;
	}

	public void setTsdt(String tsdt) {
		this.tsdt = tsdt == null ? "" : tsdt;
	}

	public String getTsfm() {
		return tsfm;
	}

	public void setTsfm(String tsfm) {
		this.tsfm = tsfm == null ? "" : tsfm;
	}

	public String getTspw() {
		return tspw;
	}

	public void setTspw(String tspw) {
		this.tspw = tspw == null ? "" : tspw;
	}

	public int getTsrf() {
		return tsrf;
	}

	public void setTsrf(int tsrf) {
		this.tsrf = tsrf;
	}

	public int getTsrf1() {
		return tsrf1;
	}

	public void setTsrf1(int tsrf1) {
		this.tsrf1 = tsrf1;
	}

	public int getTsrf2() {
		return tsrf2;
	}

	public void setTsrf2(int tsrf2) {
		this.tsrf2 = tsrf2;
	}

	public int getTsrf3() {
		return tsrf3;
	}

	public void setTsrf3(int tsrf3) {
		this.tsrf3 = tsrf3;
	}

	public int getTsrf4() {
		return tsrf4;
	}

	public void setTsrf4(int tsrf4) {
		this.tsrf4 = tsrf4;
	}

	public int getTsrf5() {
		return tsrf5;
	}

	public void setTsrf5(int tsrf5) {
		this.tsrf5 = tsrf5;
	}

	public String getTsst() {
		return tsst;
	}

	public void setTsst(String tsst) {
		this.tsst = tsst == null ? "" : tsst;
	}

	public String getTssta() {
		return tssta;
	}

	public void setTssta(String tssta) {
		this.tssta = tssta == null ? "" : tssta;
	}

	/**
	 * Reached by set under "tstm". Text such as "093000" parses to 93000, since parseInt drops the
	 * leading zero, and getString then gives "93000".
	 */
	public int getTstm() {
		return tstm;
	}

	public void setTstm(int tstm) {
		this.tstm = tstm;
	}

	public int getTstm1() {
		return tstm1;
	}

	public void setTstm1(int tstm1) {
		this.tstm1 = tstm1;
	}

	public int getTstm2() {
		return tstm2;
	}

	public void setTstm2(int tstm2) {
		this.tstm2 = tstm2;
	}

	public int getTstm3() {
		return tstm3;
	}

	public void setTstm3(int tstm3) {
		this.tstm3 = tstm3;
	}

	public int getTstm4() {
		return tstm4;
	}

	public void setTstm4(int tstm4) {
		this.tstm4 = tstm4;
	}

	public int getTstm5() {
		return tstm5;
	}

	public void setTstm5(int tstm5) {
		this.tstm5 = tstm5;
	}

	public int getTstm6() {
		return tstm6;
	}

	public void setTstm6(int tstm6) {
		this.tstm6 = tstm6;
	}

	public int getTstm9() {
		return tstm9;
	}

	public void setTstm9(int tstm9) {
		this.tstm9 = tstm9;
	}

	public String getTsus() {
		return tsus;
	}

	public void setTsus(String tsus) {
		this.tsus = tsus == null ? "" : tsus;
	}

	public String getTsusa() {
		return tsusa;
	}

	public void setTsusa(String tsusa) {
		this.tsusa = tsusa == null ? "" : tsusa;
	}

	public double getTtam() {
		return ttam;
	}

	public void setTtam(double ttam) {
		this.ttam = ttam;
	}

	public String getTxcd() {
		return txcd;
	}

	public void setTxcd(String txcd) {
		this.txcd = txcd == null ? "" : txcd;
	}

	public String getTxcd1() {
		return txcd1;
	}

	public void setTxcd1(String txcd1) {
		this.txcd1 = txcd1 == null ? "" : txcd1;
	}

	public String getTxtp() {
		return txtp;
	}

	public void setTxtp(String txtp) {
		this.txtp = txtp == null ? "" : txtp;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ == null ? "" : typ;
	}

	public String getUpb1() {
		return upb1;
	}

	public void setUpb1(String upb1) {
		this.upb1 = upb1 == null ? "" : upb1;
	}

	public String getUpbr() {
		return upbr;
	}

	public void setUpbr(String upbr) {
		this.upbr = upbr == null ? "" : upbr;
	}

	public String getUpdt() {
		return updt;
	}

	public void setUpdt(String updt) {
		this.updt = updt == null ? "" : updt;
	}

	public int getUpra() {
		return upra;
	}

	public void setUpra(int upra) {
		this.upra = upra;
	}

	public String getUsbr() {
		return usbr;
	}

	public void setUsbr(String usbr) {
		this.usbr = usbr == null ? "" : usbr;
	}

	public String getUscd() {
		return uscd;
	}

	public void setUscd(String uscd) {
		this.uscd = uscd == null ? "" : uscd;
	}

	public String getUsdt() {
		return usdt;
	}

	public void setUsdt(String usdt) {
		this.usdt = usdt == null ? "" : usdt;
	}

	public String getUsgp() {
		return usgp;
	}

	public void setUsgp(String usgp) {
		this.usgp = usgp == null ? "" : usgp;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid == null ? "" : usid;
	}

	public String getUsnm() {
		return usnm;
	}

	public void setUsnm(String usnm) {
		this.usnm = usnm == null ? "" : usnm;
	}

	public String getUsno() {
		return usno;
	}

	public void setUsno(String usno) {
		this.usno = usno == null ? "" : usno;
	}

	public String getUspw() {
		return uspw;
	}

	public void setUspw(String uspw) {
		this.uspw = uspw == null ? "" : uspw;
	}

	public String getUsst() {
		return usst;
	}

	public void setUsst(String usst) {
		this.usst = usst == null ? "" : usst;
	}

	public String getUstp() {
		return ustp;
	}

	public void setUstp(String ustp) {
		this.ustp = ustp == null ? "" : ustp;
	}

	public int getVcrf() {
		return vcrf;
	}

	public void setVcrf(int vcrf) {
		this.vcrf = vcrf;
	}

	public int getVcrf1() {
		return vcrf1;
	}

	public void setVcrf1(int vcrf1) {
		this.vcrf1 = vcrf1;
	}

	public String getVcsf() {
		return vcsf;
	}

	public void setVcsf(String vcsf) {
		this.vcsf = vcsf == null ? "" : vcsf;
	}

	public String getVcst() {
		return vcst;
	}

	public void setVcst(String vcst) {
		this.vcst = vcst == null ? "" : vcst;
	}

	public String getVldt() {
		return vldt;
	}

	public void setVldt(String vldt) {
		this.vldt = vldt == null ? "" : vldt;
	}

	public String getVlpd() {
		return vlpd;
	}

	public void setVlpd(String vlpd) {
		this.vlpd = vlpd == null ? "" : vlpd;
	}

	/**
	 * A text property with the same null-to-"" rule as the rest. getString("where") returns its
	 * exact text, and set("where", v) trims it first.
	 */
	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where == null ? "" : where;
	}

	public String getWrtp() {
		return wrtp;
	}

	public void setWrtp(String wrtp) {
		this.wrtp = wrtp == null ? "" : wrtp;
	}

	public String getWrtpa() {
		return wrtpa;
	}

	public void setWrtpa(String wrtpa) {
		this.wrtpa = wrtpa == null ? "" : wrtpa;
	}

	public String getXddt() {
		return xddt;
	}

	public void setXddt(String xddt) {
		this.xddt = xddt == null ? "" : xddt;
	}

	public String getZdname() {
		return zdname;
	}

	public void setZdname(String zdname) {
		this.zdname = zdname == null ? "" : zdname;
	}

	public String getZmno() {
		return zmno;
	}

	public void setZmno(String zmno) {
		this.zmno = zmno == null ? "" : zmno;
	}

	/**
	 * A clone holds whatever reference the original had at the moment of cloning; setting a new
	 * data source on one copy afterwards leaves the other copy unchanged, unlike the transaction
	 * slot.
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * set("dataSource", ds) reaches this setter with ds unchanged, through the last branch of set.
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Shared between clones the same way as dataSource: copied as a reference when cloned,
	 * replaced per object afterwards.
	 */
	public PlatformTransactionManager getTmanager() {
		return tmanager;
	}

	/**
	 * set("tmanager", m) passes m through unchanged, and a null m clears it.
	 */
	public void setTmanager(PlatformTransactionManager tmanager) {
		this.tmanager = tmanager;
	}

	/**
	 * Reads slot 0 of the holder array, which clone does not duplicate, so it returns a status
	 * stored through this object, through any copy of it, or through the object it was copied
	 * from.
	 */
	public TransactionStatus getTstatus() {
		return tstatus[0];
	}

	/**
	 * Writes into the shared slot, not the field itself, so every object cloned from the same
	 * instance sees the new status, and null clears it for all of them. Assigning a new array to
	 * tstatus would break that sharing.
	 */
	public void setTstatus(TransactionStatus tstatus) {
		this.tstatus[0] = tstatus;
	}

}
