/*
 * Runs one transfer between two customers, described by the request held in obInterface. start()
 * first validates the request fields and rejects an order number already used for this transaction
 * code. It then resolves both customer numbers, checks the password, and finds or opens an account
 * for each side. Next it creates or updates the C004 record for the order, posts accounting
 * entries only when the stored status is above '3', and writes a notice for both customers. Any
 * failure is reported through ercd/ermg on obInterface rather than rethrown.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC004Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyP005Bean;

public class MyTp1121 extends ObtsInterface
{
	private static final long serialVersionUID = 1L;
	/**
	 * Working clone of obInterface, created in start() after validation; bean errors land on it,
	 * and the catch copies them back, so it stays null when an early check fails.
	 */
	private ObInterface myob = null;
	
	public MyTp1121()
		throws Exception
	{
		super();
	}

	/**
	 * Rejects an interface that already carries an error code, through init().
	 */
	public MyTp1121(final ObInterface obInterface)
		throws Exception
	{
		this.obInterface = obInterface;
		this.init();
	}
	
	public void init()
		throws Exception
	{
		if(this.obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	public void start()
		throws Exception
	{
		try
		{
			// Rejects any amount that rounds to 0.00 or below at two places, for example 0.001 or
			// -5.
			if(App.round(this.obInterface.getTsam(), 2)<0.005)
			{
				// Only the first failure sets the code; it becomes this class, method and line, so
				// an earlier code is kept.
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("交易金额["+this.obInterface.getTsam()+"]不能小于等于零,error!");
			
				throw new Exception();
			}

			if(this.obInterface.getComm().length() == 0)
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("订单号["+this.obInterface.getComm()+"],error!");
			
				throw new Exception();
			}

			// A password of two characters or fewer counts as missing, but only for transaction
			// code "1121".
			if((this.obInterface.getTspw()==null || this.obInterface.getTspw().length() <= 2)
				&& this.obInterface.getPrid().equals("1121"))
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("tranx code["+this.obInterface.getPrid()+"]客户密码不能为空,error!");
			
				throw new Exception();
			}

			if(this.obInterface.getCyno().length() <= 0)
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("币种["+this.obInterface.getCyno()+"],error!");
			
				throw new Exception();
			}

			if(this.obInterface.getIdno1().length() == 0)
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("交易时间["+this.obInterface.getIdno1()+"],error!");
			
				throw new Exception();
			}

			if(this.obInterface.getTsb2().length() == 0)
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("银行接口号["+this.obInterface.getTsb2()+"],error!");
			
				throw new Exception();
			}

			if(this.obInterface.getEdno().length() == 0)
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("flow["+this.obInterface.getEdno()+"],error!");
			
				throw new Exception();
			}

			// Beans get the clone so their lookups and errors do not overwrite the request fields
			// directly.
			this.myob = (ObInterface)this.obInterface.clone();
			MyD002Bean myD002Bean = new MyD002Bean(this.myob);
			// Counts D002 rows with the same order number and transaction code; one or more means
			// a repeat submission.
			int retNum = myD002Bean.getCountByCommPrid(this.obInterface.getComm(), this.obInterface.getPrid());
			if(retNum > 0)
			{
				if(this.obInterface.getErcd().length() == 0)
					this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName()+":"+
								new Exception().getStackTrace()[0].getLineNumber());
				
				if(this.obInterface.getErmg().length() == 0)
					this.obInterface.setErmg("tranx code["+this.obInterface.getPrid()+"]订单号["+this.obInterface.getComm()+"]重复["+retNum+"]次,error!");
			
				throw new Exception();
			}
			
			MyC001Bean myC001Bean = new MyC001Bean(this.myob);
			// Payer and payee customer numbers are looked up from each side's id type and account;
			// the password check runs against the payer only.
			this.obInterface.setCuno(myC001Bean.getCuno(this.obInterface.getIdtp(), this.obInterface.getAcct()));
			this.obInterface.setCuno1(myC001Bean.getCuno(this.obInterface.getIdtp1(), this.obInterface.getAcct1()));
			myC001Bean.checkTspw(this.obInterface.getCuno(), this.obInterface.getTspw(), "02");
		
			if(this.obInterface.getCyno().length() <= 0)
				this.obInterface.setCyno("00");
		
			// A currency code of up to two characters (e.g. "00") uses item 20101; a longer code
			// is treated as points and uses 20401.
			if(this.obInterface.getCyno().length() <= 2)
				this.obInterface.setAcit("20101");
			else
				this.obInterface.setAcit("20401");
		
			this.myob.setCuno(this.obInterface.getCuno());
			this.myob.setAcit(this.obInterface.getAcit());
			MyD003Bean myD003Bean = new MyD003Bean(this.myob);
			// acct is replaced by the account for customer, item and currency; if none exists,
			// addD003 opens one from myob's customer and item.
			this.obInterface.setAcct(myD003Bean.getAcctByCunoAcitCyno(this.obInterface.getCuno(), this.obInterface.getAcit(), this.obInterface.getCyno()));
			if(this.obInterface.getAcct().length() <= 0)
				this.obInterface.setAcct(myD003Bean.addD003());
		
			this.obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(this.obInterface.getCuno1(), this.obInterface.getAcit(), this.obInterface.getCyno()));
			if(this.obInterface.getAcct1().length() <= 0)
			{
				// myob is pointed at the payee just before the second addD003. The first call runs
				// with the resolved payer cuno and account item.
				this.myob.setCuno(this.obInterface.getCuno1());		// 设置为收款客户号
				this.obInterface.setAcct1(myD003Bean.addD003());
			}
			
			MyC004Bean myC004Bean = new MyC004Bean(this.myob);
			String tsst = "3";
			boolean c004Exists;
			// getC004 throwing is taken to mean no record exists for this order, so that path
			// falls through to creating one.
			try
			{
				myC004Bean.getC004(this.obInterface.getComm());
				c004Exists = true;
			}
			catch(Exception e)
			{
				c004Exists = false;
				// Clears the lookup failure from myob, or the catch below would copy it onto
				// obInterface even on success.
				this.myob.setErcd("");
				this.myob.setErmg("");
			}
			
			if(c004Exists)
			{
				// On an existing record, the payer and payee customer numbers must match the acct
				// and acct1 held on myob after getC004.
				if(!this.obInterface.getCuno().equals(this.myob.getAcct()))
				{
					if(this.obInterface.getErcd().length() == 0)
						this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
					
					if(this.obInterface.getErmg().length() == 0)
						this.obInterface.setErmg("交易号["+this.obInterface.getComm()+"]付款帐号["+this.myob.getAcct()+"]与上传帐号["+this.obInterface.getCuno()+"],应该相同,error!");
				
					throw new Exception();
				}
				
				if(!this.obInterface.getCuno1().equals(this.myob.getAcct1()))
				{
					if(this.obInterface.getErcd().length() == 0)
						this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
					
					if(this.obInterface.getErmg().length() == 0)
						this.obInterface.setErmg("交易号["+this.obInterface.getComm()+"]收款帐号["+this.myob.getAcct1()+"]与上传帐号["+this.obInterface.getCuno1()+"],应该相同,error!");
				
					throw new Exception();
				}
				
				// Amounts must agree within a cent after rounding; 100.00 against 100.01 differs
				// by 0.01 and is rejected.
				if(App.round(Math.abs(this.obInterface.getTsam()-this.myob.getTsam3()), 2)>0.005)
				{
					if(this.obInterface.getErcd().length() == 0)
						this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
					
					if(this.obInterface.getErmg().length() == 0)
						this.obInterface.setErmg("交易号["+this.obInterface.getComm()+"]交易金额["+this.myob.getTsam3()+"]与上传交易金额["+this.obInterface.getTsam()+"]应该相等,error!");
				
					throw new Exception();
				}
				
				// The local status stays "3" unless the request status starts with '0' or '5'; an
				// empty status throws here and ends in the catch.
				if(this.obInterface.getTsst().charAt(0) == '0'
					|| this.obInterface.getTsst().charAt(0) == '5')
				{
					tsst = this.obInterface.getTsst();
				}
				myC004Bean.updateTsst(this.obInterface.getComm(), tsst);
			}
			else
			{
				// A new record stores customer numbers in the acct fields, which is why the
				// existing-record path compares cuno with acct.
				this.myob.setTsam(this.obInterface.getTsam());
				this.myob.setTsam1(this.obInterface.getTsam1());
				this.myob.setTsam2(this.obInterface.getTsam2());
				this.myob.setTsam3(this.obInterface.getTsam3());
				this.myob.setTsam4(this.obInterface.getTsam4());
				this.myob.setTsam5(this.obInterface.getTsam5());
				this.myob.setTsam6(this.obInterface.getTsam6());
				this.myob.setTsam7(this.obInterface.getTsam7());
				this.myob.setTsam8(this.obInterface.getTsam8());
				this.myob.setAcct(this.obInterface.getCuno());
				this.myob.setAcct1(this.obInterface.getCuno1());
				this.myob.setAcct2(this.obInterface.getCuno2());
				this.myob.setIdtp("0");
				this.myob.setTatp("0");
				// Status defaults to "3", with the same '0' or '5' override as above; the local
				// tsst is not changed on this path.
				this.myob.setTsst("3");
				if(this.obInterface.getTsst().charAt(0) == '0'
					|| this.obInterface.getTsst().charAt(0) == '5')
				{
					this.myob.setTsst(this.obInterface.getTsst());
				}
				myC004Bean.addC004();
			}
			
			// Runs after the C004 write, so the record keeps the real order number, while the
			// entries and notice below see the replaced text.
			if(this.obInterface.getTscd().equals("CC"))
			{
				this.obInterface.setComm("现金充值");
			}
			
			// Only a status starting with '5' passes; it is set only for an existing record, so a
			// first submission never posts entries here.
			if(tsst.charAt(0) > '3')
			{
				// Uses obInterface itself, so any error it sets is already on the request.
				MyP005Bean myP005Bean = new MyP005Bean(this.obInterface);
				myP005Bean.accountingEntry();
				myP005Bean = null;
			}

			// The notice wording follows the currency split above; the points version also names
			// the currency code.
			if(this.obInterface.getCyno().length() <= 2)
			{
				this.obInterface.setClnm(myC001Bean.getFullCunm(this.obInterface.getCuno())+"结算宝付款给"+myC001Bean.getFullCunm(this.obInterface.getCuno1())+"钱已付给结算宝"+",交易金额:"+this.obInterface.getTsam()+",交易号:"+this.obInterface.getComm()+",特此通告!");
			}
			else
			{
				this.obInterface.setClnm(myC001Bean.getFullCunm(this.obInterface.getCuno())+"结算宝付款给"+myC001Bean.getFullCunm(this.obInterface.getCuno1())+"积分已付给结算宝"+",积分代码:"+this.obInterface.getCyno()+",交易金额:"+this.obInterface.getTsam()+",交易号:"+this.obInterface.getComm()+",特此通告!");
			}
			
			// Takes a fresh clone so the notice text just set in clnm goes to both customers' C006
			// entries.
			MyC006Bean myC006Bean = new MyC006Bean((ObInterface)this.obInterface.clone());
			myC006Bean.bothAddC006(this.obInterface.getCuno(), this.obInterface.getCuno1());
			
			myC006Bean = null;
			myC004Bean = null;
			myC001Bean = null;
		}
		catch(Exception e)
		{
			// Errors recorded on the clone take precedence and overwrite whatever obInterface
			// holds.
			if(this.myob != null && this.myob.getErcd().length()>0)
			{
				this.obInterface.setErcd(this.myob.getErcd());
				this.obInterface.setErmg(this.myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["+new Exception().getStackTrace()[0].getClassName()+"],error!");
			
			// The fallback code names this catch block, because no bean or check supplied one.
			if(this.obInterface.getErcd().length() == 0)
				this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
							new Exception().getStackTrace()[0].getMethodName()+":"+
							new Exception().getStackTrace()[0].getLineNumber());
			
			if(this.obInterface.getErmg().length() == 0)
				this.obInterface.setErmg("执行tranx code["+new Exception().getStackTrace()[0].getClassName()+"],error!");
		}
	}
	
}
