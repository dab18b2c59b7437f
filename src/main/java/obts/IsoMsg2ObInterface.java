/*
 * Copies fields between an ISO 8583 message and an ObInterface using rows of a pack definition
 * table read through MyPackBean. Rows are chosen by a key built from header, MTI, processing code
 * and direction ("in" or "out"), and each row names an ObInterface field and an ISO field number.
 * toObInterface copies message values, or the row's fixed description when the field number is not
 * positive, into the ObInterface. toISOMsg copies ObInterface values into the message for every
 * positive field number except 3. A 0400 reversal is looked up as 0200 and marked through pgdr,
 * which toISOMsg uses to look up the 0210 definition.
 */
package obts;

import ccas.ObInterface;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import obts.tbl.MyPackBean;

import org.jpos.iso.ISOField;
import org.jpos.iso.ISOMsg;
import org.jpos.util.LogEvent;
import org.jpos.util.Logger;
import org.jpos.util.SimpleLogSource;

/**
 * isoMsg字段和ObInterface信息转换
 */
public class IsoMsg2ObInterface extends SimpleLogSource {
    /**
     * Prefix placed before the MTI in the table key; being public, it can be assigned directly
     * without setHeader's null handling.
     */
    public String header = "";
    private static String flag = "";

    public IsoMsg2ObInterface(Logger logger, String realm) {
        setLogger(logger, realm);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        if (header == null) {
            header = "";
        }
        this.header = header;
    }

    // 单引号转义，防止报文内容破坏SQL条件
    private static String escapeSql(String value) {
        // Doubles each single quote so values spliced into the quoted tabdes condition stay inside
        // the literal, e.g. O'K becomes O''K; null passes through.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * isoMsg转为obInterface
     * 
     * @param msg
     *            ISOMsg
     * @param obInterface
     *            ObInterface
     */
    public ObInterface toObInterface(ISOMsg msg, ObInterface obInterface) {
        return this.toObInterface(msg, obInterface, "in");
    }

    /**
     * isoMsg转为obInterface
     * 
     * @param msg
     *            ISOMsg
     * @param obInterface
     *            ObInterface
     * @param flag
     *            包类型in out
     */
    public ObInterface toObInterface(ISOMsg msg, ObInterface obInterface,
            String flag) {
        Class c = obInterface.getClass();
        Method[] methodNames = null;
        int i = 0;
        String paramType = "";
        LogEvent evt = new LogEvent(this, "toObInterface");
        long stime = System.currentTimeMillis();
        String MTI = msg.getString(0);
        String ProCode = msg.getString(3);
        // A 0400 reversal uses the 0200 key and is marked with pgdr "1", so both share one inbound
        // definition.
        if (MTI!=null && MTI.equals("0400")) {
            MTI = "0200";
            obInterface.setPgdr("1");
        }
        try {
            methodNames = c.getMethods();
            obInterface.setPageSize(200);
            MyPackBean myPackBean = new MyPackBean(obInterface);
            evt.addMessage(msg);
            // The parameter hides the static flag, so this default applies only to this call.
            if (flag == null || flag.length() <= 0) {
                flag = "in";
            }
            // Example key: empty header, MTI 0200, code 010000 and flag "in" give
            // tabdes='0200-010000-in'.
            Collection interfaceInfos = myPackBean.selectPack("tabdes='"
                    + escapeSql(header) + escapeSql(MTI) + "-" + escapeSql(ProCode) + "-" + escapeSql(flag) + "'");
            myPackBean = null;
            Iterator it = interfaceInfos.iterator();
            obInterface.getRowNum();
            ObInterface temp1;
            String fieldName;
            Object fieldvalue;
            StringBuffer sbField;
            while (it.hasNext()) {
                temp1 = (ObInterface) it.next();
                fieldName = temp1.getFldnam().toLowerCase();
                fieldvalue = temp1.getFlddes();
                // A positive field number takes the value from the message; otherwise the row's
                // flddes is set as a constant.
                if (temp1.getFldseq() > 0) {
                    fieldvalue = msg.getValue(temp1.getFldseq());
                }
                sbField = new StringBuffer(fieldName);
                sbField.setCharAt(0, fieldName.toUpperCase().charAt(0));
                String m_methodName = "set" + sbField.toString();
                try {
                    // A failure on one field is logged and the loop continues with the next row.
                    obInterface.set(fieldName, fieldvalue);
                } catch (Exception e) {
                    Logger.log(new LogEvent(this, "reflect Exception", e));
                }
            }
        } catch (Exception e) {
            Logger.log(evt);
            Logger.log(new LogEvent(this, "toObInterface Exception", e));
        }
        evt.addMessage("===toObInterfaxe time:"
                + (System.currentTimeMillis() - stime) + " ms===");
        Logger.log(evt);
        // For reversals the tsb2 value moves to tsus and tsb2 becomes "09".
        if (obInterface.getPgdr().equals("1")) {
            obInterface.setTsus(obInterface.getTsb2());
            obInterface.setTsb2("09");
        }
        return obInterface;
    }

    /**
     * obInterface转为isoMsg
     * 
     * @param msg
     *            ISOMsg
     * @param obInterface
     *            ObInterface
     */
    public ISOMsg toISOMsg(ISOMsg msg, ObInterface obInterface) {
        return this.toISOMsg(msg, obInterface, "out");
    }

    /**
     * obInterface转为isoMsg
     * 
     * @param msg
     *            ISOMsg
     * @param obInterface
     *            ObInterface
     * @param flag
     *            包类型in out
     */
    public ISOMsg toISOMsg(ISOMsg msg, ObInterface obInterface, String flag) {
        // Codes sorting after "99", such as any starting with a letter or "990", become "96"
        // before mapping.
        if (obInterface.getSmmd().compareTo("99")>0){
            obInterface.setSmmd("96");
        }
        Class c = obInterface.getClass();
        Method[] methodNames = null;
        Class[] getParam = {};
        int i = 0;
        String paramType = "";
        long stime = System.currentTimeMillis();
        LogEvent evt = new LogEvent(this, "toISOMsg");
        if (flag == null || flag.length() <= 0) {
            flag = "out";
        }
        // In process the MTI is already a response MTI; the conversions below also turn a request
        // MTI into its response form when flag is "out".
        String MTI = msg.getString(0);
        String ProCode = msg.getString(3);
        // A reversal flagged in toObInterface is forced to 0410, which with flag "out" becomes
        // 0210 below, so reversal answers use the 0210 definition.
        if (obInterface.getPgdr().equals("1")){
            MTI="0410";
        }
        if (MTI!=null && MTI.equals("0410") && flag.equals("out")) {
            MTI = "0210";
        }
        if (MTI!=null && MTI.equals("0100") && flag.equals("out")) {
            MTI = "0110";
        }
        if (MTI!=null && MTI.equals("0200") && flag.equals("out")) {
            MTI = "0210";
        }

        try {
            methodNames = c.getMethods();
            obInterface.setPageSize(300);
            MyPackBean myPackBean = new MyPackBean(obInterface);
            Collection interfaceInfos = myPackBean.selectPack("tabdes='"
                    + escapeSql(header) + escapeSql(MTI) + "-" + escapeSql(ProCode) + "-" + escapeSql(flag) + "'");
            myPackBean = null;
            Iterator it = interfaceInfos.iterator();
            obInterface.getRowNum();
            ObInterface temp1;
            String fieldName;
            StringBuffer sbField;
            while (it.hasNext()) {
                temp1 = (ObInterface) it.next();
                // Field 3 is skipped so the processing code copied from the request stays; rows
                // without a positive field number have no ISO field to write.
                if (temp1.getFldseq() > 0 && temp1.getFldseq() != 3) {
                    fieldName = temp1.getFldnam().toLowerCase();
                    sbField = new StringBuffer(fieldName);
                    sbField.setCharAt(0, fieldName.toUpperCase().charAt(0));
                    String m_methodName = "get" + sbField.toString();
                    try {
                        // The value is read by field name; one failing field is logged and the
                        // remaining rows are still written.
                        msg.set(new ISOField(temp1.getFldseq(), obInterface
                                .getString(fieldName)));
                    } catch (Exception e) {
                        Logger.log(evt);
                        Logger.log(new LogEvent(this, "reflect Exception", e));
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(evt);
            Logger.log(new LogEvent(this, "toISOMsg Exception", e));
        }
        // The full message is added to the log only when the response code is not "00".
        if (!obInterface.getSmmd().equals("00")) {
            evt.addMessage(msg);
        }
        evt.addMessage("===toISOMsg time:"
                + (System.currentTimeMillis() - stime) + " ms===");
        Logger.log(evt);
        return msg;
    }
}
