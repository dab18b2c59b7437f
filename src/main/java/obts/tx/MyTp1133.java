/*
 * Applies one profile change to a customer record, chosen by the business type code bstp, and
 * records a notice of it. start() checks the password and email rules, resolves the customer
 * number, verifies the password, then copies only the fields that belong to that type from the
 * request onto a clone (myob) and calls updateC001. After the update it writes a D012 notice and a
 * C006 entry. Type 10 also updates D003, and a positive natl triggers a count refresh by uscd.
 * start() never throws: every failure ends in the catch, which fills ercd and ermg on obInterface.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyD012Bean;

/**********************************************************
 * <p>标题: MyTp1133</p>
 * <p>说明: 维护基本信息</p>
 **********************************************************/

public class MyTp1133 extends ObtsInterface
{
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------
	private ObInterface myob = null;

	/**-------------------------------------------------------
	 * <p>构造函数</p><br>
	 * ------------------------------------------------------*/
	public MyTp1133() throws Exception
	{
	}//----------------------------------------------------

	/**--------------------------------------------------------
	 * <p>构造函数</p>
	 * <p>应用中应该传入一个ObInterface结构</p>
	 * @param ObInterface obInterface
	 * --------------------------------------------------------*/
	public MyTp1133(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		// init() runs inside the constructor, so an object cannot be built for a request that
		// already carries an error code.
		this.init();
	}//---------------------------------------------------

	/**---------------------------------------------------
	 * 初始化方法<br>
	 * ---------------------------------------------------*/
	public void init() throws Exception
	{
		// A non-empty error code means an earlier step failed, so processing stops here by
		// throwing.
		if (obInterface.getErcd().length() > 0)
			throw new Exception();

	}//-----------------------------------------------------

	/**--------------------------------------------------------
	 * 开始方法<br>
	 * -------------------------------------------------------*/
	public void start() throws Exception
	{
		try
		{
			// A password is required only when sucd is not "N" and bstp is 02, 05, 06, 07 or 13.
			// For example, bstp "05", sucd "Y" and an empty tspw fails here; bstp "04" does not.
			if ((!obInterface.getSucd().equals("N"))
					&& (obInterface.getTspw().length() <= 0)
					&& (obInterface.getBstp().equals("02") || 
							obInterface.getBstp().equals("05") || 
							obInterface.getBstp().equals("06") ||
							obInterface.getBstp().equals("07") || 
							obInterface.getBstp().equals("13")))
			{
				// ercd is filled only if empty, so a code set earlier is kept. A fresh Exception's
				// top stack frame gives class name, method "start" and the current line, joined
				// with colons.
				if (obInterface.getErcd().length() == 0)
					obInterface.setErcd(new Exception().getStackTrace()[0]
							.getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getMethodName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("tranx code["+obInterface.getPrid()+"]客户密码不能为空,error!");
				// The throw is caught by this method's own catch, so the caller sees only ercd and
				// ermg, not an exception.
				throw new Exception();
			}
			//判断相应项目不能为空!	依次是"邮件地址(02)"不能空!
 			if(obInterface.getEmad().length() <= 0 && obInterface.getBstp().equals("02"))
			{
				// Type 02 changes the email address, so an empty emad is rejected before any
				// lookup or update.
				if (obInterface.getErcd().length() == 0)
					obInterface.setErcd(new Exception().getStackTrace()[0]
							.getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getMethodName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("tranx code["+obInterface.getPrid()+"]Email地址不能为空,error!");
				throw new Exception();
			}
			
			// Edits go onto a separate clone, while obInterface keeps the request values used as
			// the source for each field below.
			myob = (ObInterface) obInterface.clone();

			MyC001Bean myC001Bean = new MyC001Bean(myob);

			// The resolved customer number is stored on obInterface and used by every later
			// lookup, update and insert.
			obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),
					obInterface.getAcct()));

			// checkTspw gets "02" for types 02, 04, 05, 06, 07, 10 and 13, and an empty string for
			// every other type.
			String bstp = "";
			if (obInterface.getBstp().equals("02") || obInterface.getBstp().equals("04") 
					|| obInterface.getBstp().equals("05")
					|| obInterface.getBstp().equals("06")
					|| obInterface.getBstp().equals("07")
					|| obInterface.getBstp().equals("10")
					|| obInterface.getBstp().equals("13"))
			{
				bstp = "02";
			}
			myC001Bean.checkTspw(obInterface.getCuno(), obInterface.getTspw(),
					bstp);
			bstp = null;

			// The record is loaded after the password check and before the per-type edits;
			// updateC001 is called only after all of them.
			myC001Bean.getC001(obInterface.getCuno());

			// Type 01 copies a field only when the request value is non-empty, so blank inputs
			// keep the stored value. mrsu is the exception: fg12 is always copied, even when
			// empty. hadd goes into addr.
			if (obInterface.getBstp().equals("01"))
			{
				if (obInterface.getTele().length() > 0)
					myob.setTele(obInterface.getTele());
				if (obInterface.getPscd().length() > 0)
					myob.setPscd(obInterface.getPscd());
				if (obInterface.getHadd().length() > 0)
					myob.setAddr(obInterface.getHadd());
				if (obInterface.getRgno().length() > 0)
					myob.setRgno(obInterface.getRgno());
				if (obInterface.getAgnm().length() > 0)
					myob.setAgnm(obInterface.getAgnm());
				if (obInterface.getEmad().length() > 0)
					myob.setEmad(obInterface.getEmad());
				if (obInterface.getCmno().length() > 0)
					myob.setCmno(obInterface.getCmno());
				myob.setMrsu(obInterface.getFg12());
				if (obInterface.getFpnm().length() > 0)
					myob.setFpnm(obInterface.getFpnm());
				// mnsi is taken only when the amount rounded to two places exceeds 0.005, so a
				// zero or negative tsam9 leaves the stored value.
				if (App.round(obInterface.getTsam9(), 2) > 0.005)
					myob.setMnsi(obInterface.getTsam9());
			}
			if (obInterface.getBstp().equals("02"))
			{
				// Type 02 keeps the email address in idno; the notice text below reads it back
				// from there.
				myob.setIdno(obInterface.getEmad());
			}
			if (obInterface.getBstp().equals("03"))
			{
				if (obInterface.getAfnm().length() > 0)
					myob.setAfnm(obInterface.getAfnm());
				if (obInterface.getHadd().length() > 0)
					myob.setAddr(obInterface.getHadd());
				if (obInterface.getPscd().length() > 0)
					myob.setPscd(obInterface.getPscd());
				if (obInterface.getTele().length() > 0)
					myob.setTele(obInterface.getTele());
			}
			// Type 04 updates up to five fields, each only when the request value is non-empty.
			if (obInterface.getBstp().equals("04"))
			{
				if (obInterface.getOpno().length() > 0)
				{
					myob.setOpno(obInterface.getOpno());
				}
				if (obInterface.getTxcd().length() > 0)
				{
					myob.setTxcd(obInterface.getTxcd());						
				}
				if (obInterface.getTxcd1().length() > 0)
				{
					myob.setTxcd1(obInterface.getTxcd1());
				}
				if (obInterface.getBlgu().length() > 0)
				{
					myob.setBlgu(obInterface.getBlgu());
				}
				if (obInterface.getMotl().length() > 0)
				{
					myob.setMotl(obInterface.getMotl());
				}
			}
			if (obInterface.getBstp().equals("05"))
			{
				if (obInterface.getLnca().length() > 0)
					myob.setLnca(obInterface.getLnca());
			}
			if (obInterface.getBstp().equals("06"))
			{
				// Unlike most types, 06 copies telv with no emptiness check.
				myob.setTelv(obInterface.getTelv());
			}
			if (obInterface.getBstp().equals("07"))
			{
				if (obInterface.getFptl().length() > 0)
					myob.setFptl(obInterface.getFptl());
			}
			if (obInterface.getBstp().equals("08"))
			{
				// 类型
				myob.setRmdf(obInterface.getFg09());
			}
			if (obInterface.getBstp().equals("09"))
			{
				// 商户认证
				myob.setNatl(obInterface.getFg17());
				// 商户认证到期时间
				myob.setRgdt(obInterface.getXddt());
			}
			if (obInterface.getBstp().equals("10"))
			{
				// 真实姓名
				myob.setCunm(obInterface.getCunm());
				// 证件类型
				myob.setCutl(obInterface.getIdtp());
				// 证件号码
				myob.setHdag(obInterface.getIdno());
			}
			// With an empty uscd, type 11 changes nothing on the record.
			if (obInterface.getBstp().equals("11"))
			{
				// 分配商户号
				if (obInterface.getUscd().length() > 0)
				{
					// After a uscd is assigned, natl is raised to "1" when its first character
					// sorts below '1'. An empty natl makes charAt(0) throw, which ends in the
					// catch.
					myob.setUscd(obInterface.getUscd());
					// 将此客户的商户表示置为"可用"!
					if (myob.getNatl().charAt(0) < '1')
						myob.setNatl("1");
				}
			}
			if (obInterface.getBstp().equals("12"))
			{
				// 优惠信息
				if (obInterface.getFpnm().length() > 0)
				{
					myob.setFpnm(obInterface.getFpnm());
				}
			}
			if (obInterface.getBstp().equals("13"))
			{
				// IC卡号
				if (obInterface.getFpno().length() > 0)
				{
					myob.setFpno(obInterface.getFpno());
				}
			}
			if (obInterface.getBstp().equals("14"))
			{
				// 上级商户
				if (obInterface.getCuma().length() > 0)
				{
					myob.setCuma(obInterface.getCuma());
				}
			}
			if (obInterface.getBstp().equals("15"))
			{
				//考勤类型
				if (obInterface.getFg01().length() > 0)
				{
					// sxcd and mnoi change only when fg01 is non-empty. drnu is rounded to the
					// nearest whole number, for example 2.5 becomes 3.
					myob.setSxcd(obInterface.getFg01());
					// 当前开卡额度号
					myob.setMnoi(Math.round(obInterface.getDrnu()));
				}
			}
			if(obInterface.getBstp().equals("16"))
			{
				//客户修改商户费率信息
				if(App.round(obInterface.getRgfn(),2)>-0.005 && obInterface.getRgfn() <=100.0)
				{	
					myob.setRgfn(obInterface.getRgfn());
				}
			}
			// This single update call carries every per-type change made to the clone above.
			myC001Bean.updateC001();

			// flag and clnm are set after updateC001, for the D012 notice built from myob below.
			myob.setFlag("1");
			if (obInterface.getBstp().equals("01"))
			{
				myob.setClnm("修改用户信息,特此通告!");
			}
			if (obInterface.getBstp().equals("02"))
			{
				myob.setClnm("修改Email地址[" + myob.getIdno() + "],特此通告!");
			}
			if (obInterface.getBstp().equals("03"))
			{
				myob.setClnm("修改收货地址,特此通告!");
			}
			if (obInterface.getBstp().equals("04"))
			{
				myob.setClnm("修改银行帐号信息,特此通告!");
			}
			if (obInterface.getBstp().equals("05"))
			{
				myob.setClnm("修改手机钱包号码["+myob.getLnca()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("06"))
			{
				myob.setClnm("修改帐户状态["+myob.getTelv()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("07"))
			{
				myob.setClnm("修改积灵通卡号["+myob.getFptl()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("08"))
			{
				// 类型
				myob.setClnm("修改类型["+myob.getFg09()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("09"))
			{
				// 商户认证
				myob.setClnm("修改商户认证["+myob.getNatl()+"]及商户认证到期日期["+myob.getRgdt()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("10"))
			{
				myob.setClnm("修改真实姓名，证件类型和证件号码,特此通告!");
			}
			if (obInterface.getBstp().equals("11"))
			{
				// 分配商户号
				myob.setClnm("修改商户号["+myob.getUscd()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("12"))
			{
				// 优惠信息
				myob.setClnm("修改会员优惠信息["+myob.getFpnm()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("13"))
			{
				// IC卡号
				myob.setClnm("修改积灵通IC卡号["+myob.getFpno()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("14"))
			{
				// 上级商户
				myob.setClnm("修改所属商户号["+myob.getCuma()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("15"))
			{
				//考勤类型
				myob.setClnm("修改考勤类型["+myob.getSxcd()+"]/当前开卡额度号["+myob.getMnoi()+"]/商户拥有会员数量["+myob.getMnti()+"],特此通告!");
			}
			if (obInterface.getBstp().equals("16"))
			{
				// 商户费率
				myob.setClnm("修改客户修改商户费率["+myob.getRgfn()+"],特此通告!");
			}
			// The full customer name replaces cunm on the clone just before the D012 insert.
			myob.setCunm(myC001Bean.getFullCunm(obInterface.getCuno()));
			MyD012Bean myD012Bean = new MyD012Bean(myob);
			myD012Bean.insertD012();
			myD012Bean = null;

			// Only type 10 updates D003, using the new real name from the request.
			if (obInterface.getBstp().equals("10"))
			{
				MyD003Bean myD003Bean = new MyD003Bean(myob);
				myD003Bean.updateSvntByCuno(obInterface.getCuno(), obInterface.getCunm());
				myD003Bean = null;
			}
			
			MyC006Bean myC006Bean = new MyC006Bean(myob);
			// A C006 entry is added for the customer whatever the type.
			myC006Bean.singleAddC006(obInterface.getCuno());
			myC006Bean = null;

			// The count refresh for uscd runs only when natl's first character is above '0'. An
			// empty natl throws here and ends in the catch.
			if (myob.getNatl().charAt(0) > '0')
			{
				myC001Bean.statMntiByUscd(myob.getUscd());				
			}
			myC001Bean = null;
			myob = null; 
		}
		catch (Exception e)
		{
			// An error code set on the clone by a bean call takes priority and is copied to
			// obInterface first.
			if ((myob != null) && (myob.getErcd().length() > 0))
			{
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// Defaults are filled only when still empty. The stack frame here gives this catch's
			// own line.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			// The exception is swallowed; callers must check ercd after start().
			return;
		}
	}//-----------------------------------------------------
}
