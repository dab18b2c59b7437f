/*
 * Runs one card transaction of the CMS application against the tables reached through the
 * generated beans, using the shared obInterface for the request fields, the reply fields and the
 * status code (smmd). It first reads parameters and does the BIN check, then handles reversals and
 * voids by finding the original F004 row and changing its tsst. After that, for a CMS application
 * with a matching BIN, it checks keys, PIN, card status and expiry in order, and then branches on
 * bstp: PIN change, balance, mini statement, passbook, or posting with limit and score handling.
 * The finally block writes the D012 notice records when smmd ends empty or "00", and otherwise
 * copies smmd into ercd. The instance field myob is a scratch clone that is replaced several
 * times, because each bean writes its results into the interface it was built with.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.Des;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyD012Bean;
import obts.tbl.MyE001Bean;
import obts.tbl.MyE003Bean;
import obts.tbl.MyE004Bean;
import obts.tbl.MyE010Bean;
import obts.tbl.MyE014Bean;
import obts.tbl.MyE015Bean;
import obts.tbl.MyF001Bean;
import obts.tbl.MyF002Bean;
import obts.tbl.MyF004Bean;
import obts.tbl.MyP019Bean;
import obts.tbl.MyV001Bean;
import obts.tbl.MyV002Bean;

/**
 * start() is the only entry point, and the caller reads its result from obInterface rather than
 * from a return value or a thrown exception, except for the early reversal failure described
 * below.
 */
public class MyTp1118 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	public MyTp1118() throws Exception {
	}
	/**
	 * Builds the handler around a request interface that the handler shares and changes in place.
	 */
	public MyTp1118(ObInterface obInterface) throws Exception {
		super.obInterface = obInterface;
		init();
	}
	/**
	 * Refuses to build the handler when the interface already has an error code set.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0)	throw new Exception();
	}
	/**
	 * Scratch clone that beans fill with table rows, so that lookups do not overwrite the
	 * request's own fields on obInterface.
	 */
	private ObInterface myob = null;
	private String atpw = null;
	/**
	 * Set by the PIN translation and compared with the tspw in the request; it stays null on the
	 * reversal path, where that comparison is skipped.
	 */
	private String tspw = null;
	public void start() throws Exception {
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ":"+ new Exception().getStackTrace()[0].getMethodName()+",begin...");
	  	// Sets the default wrong-PIN limit, which the "PIN wrong" parameter's pmv5 can override.
	  	int  maxcount=3;
	    obInterface.setSmmd("96");
	    MyP019Bean myP019Bean=new MyP019Bean(obInterface);
	    myP019Bean.getP019("CMS", "PIN", "wrong");
	    try {
	    	// Prefixing "0" makes "5" parse as 5; a value that does not parse falls back to 3.
	    	if (obInterface.getPmv5().length()>0) maxcount=Integer.parseInt("0"+obInterface.getPmv5());
	    } catch (Exception e) {
	    	maxcount=3;
	    }
	    // A request with no currency takes the configured default currency code from pmv1.
	    if (obInterface.getCyno().length()<=0){
	      	myP019Bean.getP019("CMS", "CURRENCY","code");
	      	obInterface.setCyno(obInterface.getPmv1());
	    }
	    // The PVK index and its two key halves are kept for computing the PVV when the PIN is
	    // changed.
	    myP019Bean.getP019("CMS", "PVK");
	    String PVKIndex=obInterface.getPmcd();
	    String PVKA=obInterface.getPmv1();
	    String PVKB=obInterface.getPmv2();
	    myP019Bean=null;

		int voidflag=0;
		// tsb2 is taken from tsus here, and it is used as the original transaction code when a
		// reversal is looked up.
		String tsb2=obInterface.getTsus();
		String edno=obInterface.getEdno();
		String acct="";
		String cyno=obInterface.getCyno();
		String cuno="";
		String acct1="";
		String cyno1="";
		String activationrequired="0";
		String symbol="";
		double tsam1   =0.0;
		double tsam    =obInterface.getTsam();
		int updatebook =1;
		int    basebook=0;
		// edno is blanked, so every F004 reversal lookup below passes an empty terminal number.
		edno="";
	    /*BIN Check*/
	    obInterface.setSmmd("90");	
	    MyE004Bean    myE004Bean=new MyE004Bean(obInterface);
	    int bin =myE004Bean.checkBin(obInterface.getCdno());
	    myE004Bean=null;
	    // Reversal of a void: reactivate the original transaction
	    myob = (ObInterface) obInterface.clone();
	    MyF004Bean    myF004Bean=new MyF004Bean(myob);
	    // bstp "09" with pgdr "1" undoes a void: the voided original (tsst "9", tsb2 "01") is
	    // found and set back to tsst "0".
	    if (obInterface.getBstp().equals("09") && obInterface.getPgdr().equals("1")) {
	      obInterface.setSmmd("12");
	     	myob.setTsam(0.0);
	      	myob.setCyno("");
		    try {
	          	myF004Bean.getF004byTsstStnoEdnoTsb2("9", myob.getStno(), "", "01");
		      	// A smmd above "00" after the lookup is treated as no original found, and the
		      	// request's smmd is set to "00".
		      	if (myob.getSmmd().compareTo("00")>0) {
			        obInterface.setSmmd("00");
			        throw new Exception("not need reversal");
		      	}
		      	// Amounts match when their rounded absolute difference is below 0.005; for example
		      	// 100.00 and 100.004 differ by 0.004, which rounds to 0.00 and passes.
		      	if (App.round(Math.abs(obInterface.getTsam()-myob.getTsam()),2)>=0.005 || !myob.getCyno().equals(obInterface.getCyno())) {
		        	obInterface.setSmmd("64");
		        	throw new Exception("original tranx err");
		      	}
	          	myob.setTsst("0");
	          	myF004Bean.updateF004();
		  	} catch (Exception e) {
	        	throw new Exception("No Such original tranx err");
		  	}
	    }
		// A plain void is rewritten as a reversal of a purchase (bstp "04"), and voidflag marks it
		// so the lookup and the posting name treat it as a void.
		if (obInterface.getBstp().equals("09") && !obInterface.getPgdr().equals("1")) {
			obInterface.setPgdr("1");
			obInterface.setBstp("04");
			voidflag=1;
		}
	    // Application Type is CMS
	    obInterface.setSmmd("14");		
	    // When the application name lacks "cms" or checkBin returned less than 1, nothing more is
	    // done and smmd stays "14".
	    if (obInterface.getApname().toLowerCase().indexOf("cms")>=0&&bin>=1) {
			String transname="";
			String tmpacct="";
			// Password
			String pinkey="stdkey";
			String embossname="samplebank";

			try {
				if (obInterface.getPgdr().equals("1")) {
					if (voidflag==1) CLog.writeLog("Void tranx...");
	  				else CLog.writeLog("reversal tranx...");
					// PIN change ("03") and bstp "02" cannot be reversed.
					if (obInterface.getBstp().equals("02") || obInterface.getBstp().equals("03")) {
						obInterface.setSmmd("12");
						throw new Exception("invalid reversal tranx");
					}
					myob.setTsam(0.0);
		      		myob.setCyno("");
			      	obInterface.setSmmd("12");
			      	// A void matches its original by tsb2 "01" only, while a reversal uses the
			      	// request's tsb2 taken from tsus.
			      	if (voidflag==1)
		          		myF004Bean.getF004byTsstStnoEdnoTsb2("0", myob.getStno(), "", "01");
			      	else
		          		myF004Bean.getF004byTsstStnoEdnoTsb2("0", myob.getStno(), edno, tsb2);
				      // Finding no original still ends with smmd "00", so the catch keeps that
				      // code and the finally writes the success records.
				      if (myob.getSmmd().compareTo("00") > 0) {
				        obInterface.setSmmd("00");
				        throw new Exception("not need reversal");
				    }
				      if (App.round(Math.abs(obInterface.getTsam()-myob.getTsam()),2)>=0.005||!myob.getCyno().equals(obInterface.getCyno())) {
				        	obInterface.setSmmd("64");
				        	throw new Exception("original tranx err");
				      }
		          	// The original is marked reversed before any balance is touched.
		          	myob.setTsst("9");
		          	myF004Bean.updateF004();
		          	// Negating the amount makes the later updateAcbl calls post the opposite of
		          	// the original; for example 50.00 becomes -50.00, and the finally block
		          	// restores the sign for the reply.
		          	obInterface.setTsam(0.0 - obInterface.getTsam());
		          	tsam = obInterface.getTsam();
				}
				MyE003Bean myE003Bean=new MyE003Bean(myob);
				// myob may now hold the original transaction, so on a reversal the name comes from
				// the original's tsb2.
				transname=myE003Bean.getName(myob.getTsb2());
				myE003Bean=null;
		    CLog.writeLog("tranx:["+obInterface.getPrid()+"-"+obInterface.getBstp()+"]tranx type:"+transname+",Termimal Flow:"+obInterface.getEdno()+",Amount:"+obInterface.getTsam()+"["+obInterface.getCyno()+"]");
			MyV001Bean myV001Bean=new MyV001Bean(obInterface);
			// Reversals skip every card check below (keys, PIN, activation, status, expiry).
			if (!obInterface.getPgdr().equals("1")) {
			  if (obInterface.getBstp().compareTo("08")<=0) {
		   	    MyE014Bean myE014Bean=new MyE014Bean(myob);
		       	try {
		       		// A terminal id of eight or more characters selects its own key row; a short
		       		// id, or a failed lookup, uses the SWITCH00 row.
		       		if (myob.getTmid().length()>7) myE014Bean.getE014(myob.getTmid());
				    else myE014Bean.getE014("SWITCH00");
		       	} catch (Exception e) {
			        myE014Bean.getE014("SWITCH00");
		       	}	
		       	// acst1 acts as the key that decrypts acst2 into the PIN key.
		       	Des des1 = new Des(myob.getAcst1());
		       	pinkey = des1.dec(myob.getAcst2());
		       	myE014Bean=null;
		       	// Because && binds tighter than ||, the PIN key is rejected when it is null or its
		       	// length is not 32, 16 or 6; the card number must also be longer than 13
		       	// characters and acst1 must have length 16 or 32.
		       	if (pinkey==null || pinkey.length()!=32 && pinkey.length()!=16 && pinkey.length()!=6 || obInterface.getCdno().length()<=13 || (myob.getAcst1().length()!=16 && myob.getAcst1().length()!=32 )) {
		       		CLog.writeLog("cdno="+obInterface.getCdno()+",pinkey or card no invalid");
		       		obInterface.setSmmd("55");
		       		throw new Exception("password err");
		       	}
			    // The terminal's PIN block is translated under pinkey, and that result is what
			    // gets compared with the stored tspw.
			    atpw = App.transferKey(obInterface.getPin(), pinkey);
		       	tspw = atpw;
			  }
			  // Loads the card row into obInterface, which overwrites fields such as tspw, cdst,
			  // pera, vlpd and rlcd with their stored values.
			  myV001Bean.getV001(obInterface.getCdno());
			  myE004Bean=new MyE004Bean(obInterface);
			  activationrequired=myE004Bean.checkActivation(obInterface.getCdtp());
    		  myE004Bean=null;
		      // tsb2 "07" and "24" are exempt; otherwise, when activationrequired is "0" and rlcd
		      // sorts strictly between "0" and "T" as a string, the card is refused with "84".
		      if (!obInterface.getTsb2().equals("07") && !obInterface.getTsb2().equals("24") && activationrequired.equals("0") && obInterface.getRlcd().compareTo("0")>0 && obInterface.getRlcd().compareTo("T")<0) {
			  		obInterface.setSmmd("84");
          	  		myV001Bean=null;
		      		throw new Exception("Activation Required error");
		      }
		      basebook=obInterface.getSmpg();
			  if (obInterface.getSmrf()<=0 && obInterface.getBstp().equals("12")) {
			  		obInterface.setSmmd("12");
          	  		myV001Bean=null;
		      		throw new Exception("invalid passbook update error");
			  }
			  // With smrf positive the next passbook line is smrf plus smpg; otherwise updatebook
			  // keeps its initial value of 1.
			  if (obInterface.getSmrf()>0) {
				  updatebook = obInterface.getSmrf()+basebook;
			  }
		      embossname=obInterface.getSpct();	/* CLIENT NAME */
			  obInterface.setClus(obInterface.getTsus());
			  obInterface.setAnno(App.LFZero(2,obInterface.getUpra()));	/* CLIENT ANNO */
			  myob.setAnno(obInterface.getAnno());
			  CLog.writeLog("v001,anno="+obInterface.getAnno()+",cdtp="+obInterface.getCdtp()+",cdno="+obInterface.getCdno()+",WRONG PIN count:"+obInterface.getPera());
			  // Any card status other than "0" is refused with "04", except "2" gives "62" and "3"
			  // gives "54".
			  if (!obInterface.getCdst().equals("0"))  {
		      		obInterface.setSmmd("04");
			  		if (obInterface.getCdst().equals("2")) obInterface.setSmmd("62");
			  		if (obInterface.getCdst().equals("3")) obInterface.setSmmd("54");
			  		myV001Bean=null;
			  		throw new Exception("status error");
			  }
			  //Wrong PIN Count Exceeded
			  if (obInterface.getBstp().compareTo("08")<=0 && obInterface.getPera()>maxcount) {
		    	obInterface.setSmmd("75");
				myV001Bean=null;
		    	throw new Exception("WRONG PIN count:"+obInterface.getPera()+" exceeded:"+maxcount);
			  }
			  // Codes up to "07" always compare the PIN, while mini statement "08" compares it
			  // only when tsamac is empty; a mismatch is recorded on the card with errorPassword.
			  if (obInterface.getBstp().compareTo("08")<=0 && (obInterface.getTspw().length()!=tspw.length() || !obInterface.getTspw().equals(tspw)) && (obInterface.getTsamac().length()<=0 && obInterface.getBstp().equals("08")||obInterface.getBstp().compareTo("08")<0)) {
		    	CLog.writeLog("password err,cdno="+obInterface.getCdno());
		    	obInterface.setSmmd("55");
		    	myV001Bean.errorPassword(obInterface.getCdtp(),obInterface.getCdno());
			  	myV001Bean=null;
		    	throw new Exception("password error");
			  }
			  // The expiry comparison is a string comparison against the current date text with
			  // its first two characters removed, so vlpd must use the same format.
			  if (obInterface.getVlpd().compareTo(App.getCurDateStr(6).substring(2))<0) {
			  		obInterface.setSmmd("33");
          	  		myV001Bean=null;
		      		throw new Exception("expire error");
			  }
			}

			// This "55" stays as the code when a later step throws without setting its own code.
			obInterface.setSmmd("55");
			// PIN change: the new PIN is translated under the same pinkey and stored as both tspw
			// and atpw.
			if(obInterface.getBstp().equals("03")){
				tspw = App.transferKey(obInterface.getNewpin(), pinkey);
				if(activationrequired.equals("0") && obInterface.getRlcd().compareTo("0")>0 && obInterface.getRlcd().compareTo("T")<0) obInterface.setRlcd("0");	//激活
				obInterface.setTspw(tspw);
				obInterface.setAtpw(tspw);
				// The PVV is recomputed from the card number and the new PIN block using the PVK
				// index and halves read at the start.
				obInterface.setCvc2(App.getPVV(obInterface.getCdno(),obInterface.getAtpw(),PVKIndex,PVKA,PVKB));
				myV001Bean.updateV001();
      	  		myV001Bean = null;
				obInterface.setSmmd("00");
			}
			else {
				MyV001Bean myV001Bean1=null;
		      /* 查询货币名称 */
				MyE001Bean    myE001Bean=new MyE001Bean(myob);
				try {
				  // The symbol gets a leading space so it can be appended straight after an amount
				  // in the texts below.
				  symbol = " "+myE001Bean.getSymbol(obInterface.getCyno());
				} catch (Exception e) {
					obInterface.setSmmd("12");
          	  		throw new Exception("No Such currency err");
				} finally {
				  myE001Bean=null;
				}
				MyD003Bean myD003Bean=new MyD003Bean(obInterface);
				MyV002Bean myV002Bean=new MyV002Bean(obInterface);
				myob = (ObInterface) obInterface.clone();
		  		// cyno is the currency captured before any branch ran; when no account exists yet
		  		// for it, one is created and linked to the card.
		  		if (cyno.length() > 0) {
			      //根据货币代码获取账号
		  			String cyno0=obInterface.getCyno();
					try {
						myV002Bean.getAcctByCynoCdno(cyno,obInterface.getCdno()).trim();
					} catch (Exception e) {
						obInterface.setErcd("");
						obInterface.setErmg("");
						obInterface.setApmg("");
		          		// cuno is still empty on this path, so the customer number is always read
		          		// from F001 before the new account is created.
		          		if (cuno==null || cuno.length()<2) {
						    MyF001Bean myF001Bean=new MyF001Bean(myob);
		        			myF001Bean.getF001(myob.getCdno());
		        			myF001Bean=null;
						}
						cuno     =myob.getCuno();
		          		obInterface.setCyno(cyno);
                  		obInterface.setCuno(cuno);
			  			acct=myD003Bean.addD003();
		          		myV002Bean.insertV002(acct,cyno,obInterface.getCdno(),"000","0");
		          		CLog.writeLog("add V002,cyno="+cyno+",cdno="+obInterface.getCdno()+",acct="+acct+",cuno="+cuno);
			  		} finally {
	            		obInterface.setCyno(cyno0);
					}
		  		}

		  		// Code "31" only builds the reply text (name, card number, amount) and touches no
		  		// account.
		  		if (obInterface.getBstp().equals("31")) {
		  			obInterface.setSmmd("00");
					obInterface.setTsamac(embossname + "||" +
									obInterface.getCdno() + "|" +
									App.transAmountFormat(obInterface.getTsam(),2));
			    } else {
			      obInterface.setSmmd("42");
				  if(obInterface.getBstp().equals("01")) { //查询
					// Balance: the account is found by currency and card, and acblac holds the
					// absolute balance, for example -5.50 becomes 550.
					myD003Bean.getD003(myV002Bean.getAcctByCynoCdno(obInterface.getCyno(),obInterface.getCdno()).trim());
				    myD003Bean=null;
                    myV002Bean=null;
					obInterface.setAcblac(App.LFZero(12, Math.abs(Math.round(obInterface.getAcbl()*100))));	/* balance in cents, 12 digits */
		  			obInterface.setSmmd("00");
					obInterface.setTsamac(embossname + "||" +
									obInterface.getCdno() + "|" +
									App.transAmountFormat(obInterface.getTsam(),2));
				  } else if(obInterface.getBstp().equals("08")) { //迷你账单
				    MyD002Bean myD002Bean=new MyD002Bean(obInterface);
				    obInterface.setAcct(myV002Bean.getAcctByCynoCdno(obInterface.getCyno(),obInterface.getCdno()).trim());
					myD003Bean.getD003(obInterface.getAcct());
					obInterface.setAcblac(App.LFZero(12, Math.abs(Math.round(obInterface.getAcbl()*100))));	/* balance in cents, 12 digits */
            		obInterface.setTsamac(myD002Bean.getMiniStatement(obInterface.getAcct()));
				    myD002Bean=null;
	                myD003Bean=null;
                    myV002Bean=null;
  					obInterface.setSmmd("00");
				  } else if(obInterface.getBstp().equals("12")) { //账单
		        	 // A passbook print needs a positive next line number, otherwise it fails with
		        	 // "12".
		        	 if (updatebook<=0) {
			      		obInterface.setSmmd("12");
		        	 }else{
                         MyD002Bean myD002Bean=new MyD002Bean(obInterface);
					     obInterface.setAcct(myV002Bean.getAcctByCynoCdno(obInterface.getCyno(),obInterface.getCdno()).trim());
					     myD003Bean.getD003(obInterface.getAcct());
					     obInterface.setAcblac(App.LFZero(12, Math.abs(Math.round(obInterface.getAcbl()*100))));	/* balance in cents, 12 digits */
					     int num=0;
					     try{
					      // A positive line count sent in tsamac overrides smrf as the offset from
					      // smpg.
					      num=Integer.parseInt("0"+obInterface.getTsamac()); //已打印笔数
					      if(num>0) updatebook = num+basebook;
					     }catch(Exception e){
					       num=0;
					     }
					     // Counts the lines left up to the next multiple of ten, plus one; for
					     // example updatebook 23 gives 30-23+1=8, and 30 gives 1.
					     int totalnum= (int)Math.ceil((double)updatebook/10)*10-updatebook+1;
                         obInterface.setTsamac(myD002Bean.getBillStatement(obInterface.getCdno(),updatebook,totalnum));
					     myD002Bean=null;
                         myD003Bean=null;
                         myV002Bean=null;
                         obInterface.setSmmd("00");
                      }	  
				  }
				  else {
			      	obInterface.setSmmd("96");
					// Limits apply only to non-reversal requests whose terminal number is not
					// "000000", and only to codes 04, 05 and 06.
					if(!obInterface.getPgdr().equals("1") && !obInterface.getEdno().equals("000000")) { /* ACCOUNTS&TRANSACTION LIMITATION CHECK */
				  		// "61" remains the code if a limit check below returns early.
				  		if(obInterface.getBstp().equals("04") || obInterface.getBstp().equals("05") || obInterface.getBstp().equals("06")) {
				   			obInterface.setSmmd("61");
				   			String tcc1="";
				   			String tcc2="";
				   			if (obInterface.getBstp().equals("04"))      {	tcc1="01";	tcc2="";
				   			}     
				   			if (obInterface.getBstp().equals("05")) {tcc1="22";	tcc2="02";
                            }
				   			if (obInterface.getBstp().equals("06")) {tcc1="23";	tcc2="03";
				    		}
				    		double sum1=0.0;
				    		int    num1=0;
				    		double sum2=0.0;
				    		int    num2=0;
				    		try {
					    	  	// Any failure in the day or month statistics is ignored and leaves
					    	  	// sums and counts at zero, so the limits are then checked against
					    	  	// this request alone.
					    	  	sum1=myF004Bean.statDay(myob.getCdno(),myob.getCyno(),tcc1,tcc2);
						      	num1=myF004Bean.getObInterface().getNum();	//TNUM
						      	sum2=myF004Bean.statMonth(myob.getCdno(),myob.getCyno(),tcc1,tcc2);
						      	num2=myF004Bean.getObInterface().getNum();	//TNUM
					      		CLog.writeLog("Total...tsb2="+obInterface.getTsb2()+",cyno="+myob.getCyno()+",Daily SUM="+sum1+"["+num1+"],Monthly SUM="+sum2+"["+num2+"]");
					    	} catch (Exception e) {
					    	}

							myob = (ObInterface) obInterface.clone();
							MyE010Bean    myE010Bean=new MyE010Bean(myob);
							try {
	                            try {
									CLog.writeLog("anno="+obInterface.getAnno()+",tsb2="+obInterface.getTsb2()+",cyno="+obInterface.getCyno());
								  	// The limit row is chosen by anno, tsb2, currency, rmdf and
								  	// acit, and it fills myob's tsam, tsam1, tsam2, anum and bnum.
								  	myE010Bean.getE010(obInterface.getAnno(),obInterface.getTsb2(),obInterface.getCyno(),obInterface.getRmdf(),obInterface.getAcit());
							  	// All five limits must hold; for example with a day limit of 1000,
							  	// a day sum of 900 and an amount of 200, 1100 exceeds the limit
							  	// and the request is refused.
							  	if (obInterface.getTsam()<=myob.getTsam() && myob.getTsam1()>=sum1+obInterface.getTsam() && myob.getAnum()>=num1+1 && myob.getTsam2()>=sum2+obInterface.getTsam() && myob.getBnum()>=num2+1 ) {
							  		CLog.writeLog("anno="+obInterface.getAnno()+",tsb2="+obInterface.getTsb2()+",cyno="+obInterface.getCyno()+",Transaction Amount="+myob.getTsam()+",Daily Limit="+myob.getTsam1()+"["+myob.getAnum()+"],Monthly Limit="+myob.getTsam2()+"["+myob.getBnum()+"]");
							  	}
							  	else {
					          		myE010Bean=null;
								 	// This return leaves start() with smmd "61", and the finally
								 	// below then copies that code into ercd; an exception in the
								 	// lookup is swallowed instead, so a missing limit row lets the
								 	// request continue.
								 	return;
							  	}
								}
	                            catch (Exception e) {
								}
							} finally {
		  	            		myE010Bean=null;
							}

							MyF002Bean    myF002Bean=new MyF002Bean(myob);
							try {
	                            try {
									CLog.writeLog("anno="+obInterface.getAnno()+",tsb2="+obInterface.getTsb2()+",cyno="+obInterface.getCyno());
								  	// Card-level limits are read by card, tsb2 and currency into
								  	// the same myob and checked the same way as the row above.
								  	myF002Bean.getF002(obInterface.getCdno(),obInterface.getTsb2(),obInterface.getCyno());
							  	if (obInterface.getTsam()<=myob.getTsam() && myob.getTsam1()>=sum1+obInterface.getTsam() && myob.getAnum()>=num1+1 && myob.getTsam2()>=sum2+obInterface.getTsam() && myob.getBnum()>=num2+1 ) {
							  		CLog.writeLog("cdno="+obInterface.getCdno()+",tsb2="+obInterface.getTsb2()+",cyno="+obInterface.getCyno()+",Transaction Amount="+myob.getTsam()+",Daily Limit="+myob.getTsam1()+"["+myob.getAnum()+"],Monthly Limit="+myob.getTsam2()+"["+myob.getBnum()+"]");
							  	}
							  	else {
					          		myF002Bean=null;
								 	return;
							  	}
								}
	                            catch (Exception e) {
								}
							} finally {
		  	            		myF002Bean=null;
							}

				  			tcc1=null;
				  			tcc2=null;
						}
					}
					if (obInterface.getBstp().equals("04") || obInterface.getBstp().equals("05") || obInterface.getBstp().equals("06") || obInterface.getBstp().equals("07")  || obInterface.getBstp().equals("10") || obInterface.getBstp().equals("11")  ) {
						//交易,转帐,
						CLog.writeLog("tsam="+obInterface.getTsam()+",cyno="+obInterface.getCyno()+",bstp="+obInterface.getBstp()+",cdno="+obInterface.getCdno());
						// A non-reversal posting whose amount rounds to zero is refused with "13",
						// for example 0.004 rounds to 0.00.
						if (!obInterface.getPgdr().equals("1") && App.round(obInterface.getTsam(),2)<0.005) {
							//交易符合规则但上送的交易金额为0
							obInterface.setSmmd("13");
							throw new Exception("amount err");
						}
					    obInterface.setSmmd("42");
						myD003Bean.getD003(myV002Bean.getAcctByCynoCdno(obInterface.getCyno(),obInterface.getCdno()).trim());

				  		// SCORE CHECK and UPDATE
                        cuno=obInterface.getCuno();
						// The score rule from E015 loads into a fresh clone: myob's tsam becomes
						// the amount per point and cyno1 the score currency.
						myob = (ObInterface) obInterface.clone();
				  		MyE015Bean    myE015Bean=new MyE015Bean(myob);
				  		try {
							myE015Bean.getE015();
				    		// Points are whole multiples; for example 250 at 100 per point gives
				    		// 2, and a reversal's negative amount gives less than 1, so no points
				    		// are awarded.
				    		tsam1 = Math.floor(obInterface.getTsam() / myob.getTsam());
				    		cyno1 = myob.getCyno1();
                            String cyno0 = obInterface.getCyno();
				    		if (tsam1 >= 1.0) {
			            		try {
				      				// If the customer has no account in the score currency, one is
				      				// created with cyno switched to cyno1 and then linked to the
				      				// card.
				      				acct1 = myD003Bean.getAcctByCunoAcitCyno(cuno,"",cyno1);
				      				if (acct1==null || (acct1.length() <= 0)) throw new Exception("getAcctByCunoAcitCyno err");
			            		} catch(Exception e) {
		            				obInterface.setErcd("");
		            				obInterface.setErmg("");
		            				obInterface.setApmg("");
		                    		obInterface.setCyno(cyno1);
				      				acct1=myD003Bean.addD003();
		                    		myV002Bean.insertV002(acct1,cyno1,obInterface.getCdno(),"000","0");
				      				CLog.writeLog("score:add V002,cyno1="+cyno1+",acct1="+acct1+",cuno="+cuno);
			            		} finally {
	            					obInterface.setCyno(cyno0);
			            		}
		            			// Even when the account exists, the link between the card and the
		            			// score account is checked, and inserted if it is missing.
		            			try {
		                    		String tempacct1 =myV002Bean.getAcctByCynoCdno(cyno1,obInterface.getCdno()).trim();
		                    		acct1=tempacct1;
		          				} catch (Exception e) {
		            				obInterface.setErcd("");
		            				obInterface.setErmg("");
		            				obInterface.setApmg("");
		                    		myV002Bean.insertV002(acct1,cyno1,obInterface.getCdno(),"000","0");
				      				CLog.writeLog("score error:add V002,cyno1="+cyno1+",acct1="+acct1);
		                		} finally {
	            					obInterface.setCyno(cyno0);
			            		}
			      			}
						    CLog.writeLog("score:anno="+obInterface.getAnno()+",tsb2="+obInterface.getTsb2()+",cyno="+obInterface.getCyno()+",tsam1="+tsam1+"["+obInterface.getTsam()+"/"+myob.getTsam()+"],cyno1="+cyno1+",acct1="+acct1+",cuno="+cuno);
				    		if (acct1!=null && acct1.length()>1 && tsam1>=1.0) {
				    	  		myD003Bean.updateAcbl(acct1,tsam1,"D","score for "+transname+" "+tsam+symbol);
				    		}
				  		} catch(Exception e) {
                            // A failure in scoring only zeroes the points; the finally below then
                            // clears the error fields and restores currency and amount so the
                            // posting goes on.
                            tsam1=0.0;
		          		} finally {
				    		myE015Bean=null;
            				obInterface.setErcd("");
            				obInterface.setErmg("");
            				obInterface.setApmg("");
                            obInterface.setCyno(cyno);
                            obInterface.setTsam(tsam);
		          		}

			      		obInterface.setSmmd("42");
						//转帐交易
						if (obInterface.getBstp().equals("11") || obInterface.getBstp().equals("07")) {
				    		transname=transname+":"+obInterface.getCdno3();
						}
			      		// Transfer: the amount is first posted with code "D" to the account of
			      		// cdno3 in the same currency, with cdno switched to cdno3 for that update
			      		// and then restored.
			      		if (obInterface.getBstp().equals("06")) {
				    		String cdno = obInterface.getCdno();
				    	    if (obInterface.getTsb2().equals("23")) transname="Transfer from "+obInterface.getCdno();
				    		if (obInterface.getPgdr().equals("1") && obInterface.getTsb2().equals("09")) transname="Reversal for "+transname;
							/* LOAD CDNO3 DATA*/
					      	myD003Bean.getD003(myV002Bean.getAcctByCynoCdno(obInterface.getCyno(),obInterface.getCdno3()).trim());
					      	obInterface.setCdno(obInterface.getCdno3());
				    	   		myD003Bean.updateAcbl(obInterface.getAcct(),obInterface.getTsam(),"D",transname);
				    	    CLog.writeLog("cdno1="+obInterface.getCdno1()+",cdno3="+obInterface.getCdno3()+",acct="+obInterface.getAcct()+",acbl="+obInterface.getAcbl());
				    		obInterface.setCdno(cdno);
				    	    tmpacct = obInterface.getAcct();
		          		}

		          		/* LOAD CDNO DATA*/
				  		String amcd="C";
				  		// The request's own account is posted with "C", except bstp "10", which
				  		// uses "D".
				  		if (obInterface.getBstp().equals("10")) amcd="D";
				      	myD003Bean.getD003(myV002Bean.getAcctByCynoCdno(obInterface.getCyno(),obInterface.getCdno()).trim());
		          		// "51" remains the code if the main account lookup or balance update
		          		// throws.
		          		obInterface.setSmmd("51");
				    	if ( obInterface.getTsb2().equals("23") && obInterface.getBstp().equals("06"))
							  transname="Transfer to "+obInterface.getCdno3();
        	   	        if ( obInterface.getTsb2().equals("30") && obInterface.getBstp().equals("06"))
							  transname="Salary to "+obInterface.getCdno3();
				    	if (obInterface.getPgdr().equals("1") && obInterface.getTsb2().equals("09")) transname="Reversal,"+transname;
				    	if (obInterface.getPgdr().equals("1") && voidflag==1) transname="Void,"+transname;
				      	myD003Bean.updateAcbl(obInterface.getAcct(),obInterface.getTsam(),amcd,transname);
				      	obInterface.setAcblac(App.LFZero(12, Math.abs(Math.round(obInterface.getAcbl()*100))));	/* 可用余额 */
				      	CLog.writeLog("cdno="+obInterface.getCdno()+",acct="+obInterface.getAcct()+",acbl="+obInterface.getAcbl());
			      		myD003Bean=null;
                        myV002Bean=null;	
	                    	// If the transfer target account found above, when longer than nine
	                    	// characters, is the same as the card's own account, the code is "01",
	                    	// which the finally then treats as an error code.
	                    	if (tmpacct.length()>9 && (tmpacct).equals(obInterface.getAcct())) obInterface.setSmmd("01");
	                    	else obInterface.setSmmd("00");
					} else {
						obInterface.setSmmd("00");
					}
			    }
			}
	    }
		} catch (UnsupportedOperationException e) {
			// This exception type ends with success, so the finally writes the notice records.
			obInterface.setSmmd("00");
			return;
		} catch (Exception e) {
	      CLog.writeLog("===exception=[" + e.toString()+"],smmd="+obInterface.getSmmd());
	      // A failure without its own code reports "14", and any code sorting after "99", such as
	      // "A1", is replaced with "96".
	      if (obInterface.getSmmd().length()==0) {
			  obInterface.setSmmd("14");
		  }
		    if (obInterface.getSmmd().compareTo("99")>0) obInterface.setSmmd("96");

	      CLog.writeLog("Transaction code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
		  // ercd and ermg keep any message a bean already set; otherwise they name this class,
		  // method and line.
		  if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()+":" + new Exception().getStackTrace()[0].getLineNumber());
		  if (obInterface.getErmg().length()==0) obInterface.setErmg("Transaction code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
		} finally {
	    	myF004Bean=null;
	    	// Reversals were negated above, so the reply carries the positive amount again.
	    	if (obInterface.getPgdr().equals("1")) obInterface.setTsam(Math.abs(obInterface.getTsam()));
		    // Only success (smmd empty or "00") writes the D012 records.
		    if (obInterface.getSmmd().length()==0 || obInterface.getSmmd().equals("00")) {
	    	/* SMS & INSERT Table*/
      		myob = (ObInterface) obInterface.clone();
      			// cuno may already be known from posting; otherwise it is read from the card's
      			// F001 row before C001 is loaded by customer.
      			if (cuno==null || cuno.length()<2) {
		      		MyF001Bean myF001Bean=new MyF001Bean(myob);
		      		myF001Bean.getF001(myob.getCdno());
		      		myF001Bean=null;
      			}
		  		MyC001Bean    myC001Bean=new MyC001Bean(myob);
		  		cuno     =myob.getCuno();
                myC001Bean.getC001(myob.getCuno());
		  		myC001Bean=null;
		  		myob.setTsdt(obInterface.getTsdt());
		  		myob.setTsrf(obInterface.getTstm());
		  		myob.setFlag("M");
		  		myob.setTsus("");
		  		myob.setCunm(obInterface.getCdno());
		    	myob.setSpct("Self-Service");
		    	if (myob.getEdno().equals("000000")) myob.setSpct("the Counter Service");
		  		// Keeps the last four digits of tsrf, for example 123456 gives "3456", and cuno is
		  		// set to tsrf itself.
		  		myob.setPrid(""+ obInterface.getTsrf()%10000);
		  		myob.setCuno("" + obInterface.getTsrf());
		  		myob.setBstp("01");
		  	if (obInterface.getTmid().length()<=0) obInterface.setTmid("None");
		  		obInterface.setSmmd("00");
		   		// The bstp "01" set just above is replaced, so the transaction record is written
		   		// with "00".
		   		myob.setBstp("00");
		   		myob.setClnm("card no:"+obInterface.getCdno()+" Transaction Success,Tranx amount:"+App.transAmountFormat(obInterface.getTsam(),cyno)+symbol+",Terminal ID:"+obInterface.getTmid()+",TCC:"+obInterface.getTsb2()+","+transname);
		    	// otcd returns tsrf to the caller, formatted to six places.
		    	obInterface.setOtcd(App.LFZero(6,obInterface.getTsrf()));
		  		MyD012Bean    myD012Bean=new MyD012Bean(myob);
                myD012Bean.insertD012();
		  		obInterface.setSmmd("00");
		  		// Notices go out only when mrsu or eulv is "1", and only for codes from "03" to
		  		// "11" as strings except "08", so "09" and "10" are included while "12" and "31"
		  		// are not.
		  		if ((myob.getMrsu().equals("1") || myob.getEulv().equals("1")) && obInterface.getBstp().compareTo("03")>=0 && !obInterface.getBstp().equals("08") && obInterface.getBstp().compareTo("11")<=0) {
		    		CLog.writeLog("send SMS,mobile="+myob.getRgno()+","+myob.getEulv());
			  		myob.setTsdt(obInterface.getTsdt());
			  		myob.setTsrf(obInterface.getTstm());
			  		myob.setTsus("");
			  		myob.setComm("");
			  		myob.setCunm(obInterface.getCdno());
			  		myob.setSpct(myob.getRgno());
			  		myob.setFlag("P");
			  		// A phone notice (flag "P", rgno) is the default; mrsu alone switches it to an
			  		// e-mail notice (flag "E", emad).
			  		if (myob.getMrsu().equals("1") && !myob.getEulv().equals("1")) {
			    		myob.setFlag("E");
			    		myob.setSpct(myob.getEmad());
		      		}
			  		// The "0" and "1" prefixes on cuno and the incremented prid keep each notice
			  		// row apart from the transaction row and from each other.
			  		myob.setPrid(""+ (obInterface.getTsrf()+1)%10000);
			  		myob.setBstp("02");
			  		myob.setCuno("0" + obInterface.getTsrf());
		      		// The card number is masked down to its last four digits, so it must have at
		      		// least four characters.
		      		myob.setClnm("your card no:*" +obInterface.getCdno().substring(obInterface.getCdno().length()-4)+" has a transaction at "+App.getCurDateStr(19)+",Tranx amount:"+App.transAmountFormat(obInterface.getTsam(),cyno)+symbol+",Terminal ID:"+obInterface.getTmid()+",Reason:"+transname);
			  		myD012Bean.insertD012();
			  		// With both flags set, a third row sends the same text by e-mail as well as
			  		// the phone notice.
			  		if (myob.getMrsu().equals("1") && myob.getEulv().equals("1")) {
			    		myob.setCuno("1" + obInterface.getTsrf());
			    		myob.setFlag("E");
			    		myob.setSpct(myob.getEmad());
			    		myD012Bean.insertD012();
			  		}
			  		myD012Bean=null;
		  		}
		  		myD012Bean=null;
		    } else {
		      // On failure ercd takes the final status code, including "61" from a limit return
		      // and "01" from a same-account transfer.
		      obInterface.setErcd(obInterface.getSmmd());
		    }
      		CLog.writeLog("1118:smmd="+obInterface.getSmmd());
			myob = null;
    	}
  	}
  	}
}
