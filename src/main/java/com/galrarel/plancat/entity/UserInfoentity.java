/*
 * Wraps a result made of a numeric code, a message text and one nested InfoBean record of account
 * data. Both classes have only the implicit no-argument constructor, so every field starts as null
 * or 0 and is filled only through setters. Nothing here validates, parses or converts a value.
 * toString on the wrapper calls InfoBean.toString through string concatenation, so a missing info
 * prints as info=null rather than failing.
 */
package com.galrarel.plancat.entity;

public class UserInfoentity {

    /**
     * Stays 0 unless setCode is called; this class attaches no meaning to particular values.
     */
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this wrapper.
     */
    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * msg is quoted and code and info are not; info expands to the nested InfoBean{...} text.
     */
    @Override
    public String toString() {
        return "UserInfoentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * Account record. Amounts, counts and times such as totalRevenue, canWithdrawal, count,
     * messageNum, regTime and dueTime are Strings, so arithmetic or date comparison needs parsing
     * by the caller, and "0.00" does not equal "0".
     */
    public static class InfoBean {

        private String id;
        private String pid;
        private String account;
        private String phone;
        private String headTmg;
        private String nickname;
        private String version;
        private String regTime;
        private String updTime;
        private String dueTime;
        private String agentType;
        private String totalRevenue;
        private String noRecorded;
        private String canWithdrawal;
        private String withdrawalIng;
        private String hasWithdrawal;
        /**
         * Kept as free text; this class defines no allowed values.
         */
        private String accountstatus;
        private String count;
        private String messageNum;
        /**
         * cishu and vtype are the only int fields. They read 0 when never set, which callers
         * cannot tell apart from a real 0.
         */
        private int cishu;
        private int vtype;
        private String invitationUrl;
        private String testing;

        public int getCishu() {
            return cishu;
        }

        public void setCishu(int cishu) {
            this.cishu = cishu;
        }

        public String getTesting() {
            return testing;
        }

        public void setTesting(String testing) {
            this.testing = testing;
        }

        public int getVtype() {
            return vtype;
        }

        public void setVtype(int vtype) {
            this.vtype = vtype;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Declared to return Object while the field and setter use String, so a caller needs a
         * cast or toString() to treat the value as text; getVersion has the same shape.
         */
        public Object getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public void setHeadTmg(String headTmg) {
            this.headTmg = headTmg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getUpdTime() {
            return updTime;
        }

        public void setUpdTime(String updTime) {
            this.updTime = updTime;
        }

        public String getDueTime() {
            return dueTime;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public String getAgentType() {
            return agentType;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public void setTotalRevenue(String totalRevenue) {
            this.totalRevenue = totalRevenue;
        }

        public String getNoRecorded() {
            return noRecorded;
        }

        public void setNoRecorded(String noRecorded) {
            this.noRecorded = noRecorded;
        }

        public String getCanWithdrawal() {
            return canWithdrawal;
        }

        public void setCanWithdrawal(String canWithdrawal) {
            this.canWithdrawal = canWithdrawal;
        }

        public String getWithdrawalIng() {
            return withdrawalIng;
        }

        public void setWithdrawalIng(String withdrawalIng) {
            this.withdrawalIng = withdrawalIng;
        }

        public String getHasWithdrawal() {
            return hasWithdrawal;
        }

        public void setHasWithdrawal(String hasWithdrawal) {
            this.hasWithdrawal = hasWithdrawal;
        }

        public String getAccountstatus() {
            return accountstatus;
        }

        public void setAccountstatus(String accountstatus) {
            this.accountstatus = accountstatus;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public void setInvitationUrl(String invitationUrl) {
            this.invitationUrl = invitationUrl;
        }

        public String getMessageNum() {
            return messageNum;
        }

        public void setMessageNum(String messageNum) {
            this.messageNum = messageNum;
        }

        /**
         * Most Strings are wrapped in single quotes, but pid, version and the money fields print
         * bare. cishu and vtype are ints yet print inside quotes, e.g. cishu='3'. testing is not
         * part of the output.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", pid=" + pid +
                    ", account='" + account + '\'' +
                    ", phone='" + phone + '\'' +
                    ", headTmg='" + headTmg + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", version=" + version +
                    ", regTime='" + regTime + '\'' +
                    ", updTime='" + updTime + '\'' +
                    ", dueTime='" + dueTime + '\'' +
                    ", agentType='" + agentType + '\'' +
                    ", totalRevenue=" + totalRevenue +
                    ", noRecorded=" + noRecorded +
                    ", canWithdrawal=" + canWithdrawal +
                    ", withdrawalIng=" + withdrawalIng +
                    ", hasWithdrawal=" + hasWithdrawal +
                    ", accountstatus='" + accountstatus + '\'' +
                    ", count='" + count + '\'' +
                    ", messageNum='" + messageNum + '\'' +
                    ", cishu='" + cishu + '\'' +
                    ", vtype='" + vtype + '\'' +
                    ", invitationUrl='" + invitationUrl + '\'' +
                    '}';
        }
    }
}
