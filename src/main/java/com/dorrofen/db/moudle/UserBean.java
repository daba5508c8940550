/*
 * Carries one user's account, profile, identity and wallet data as plain private fields with a
 * getter and setter each. A bean is filled through the 26-argument constructor, through the
 * setters, or wholesale from another bean with build. The no-argument constructor leaves every
 * String null and both int flags at 0. Most values, counts and amounts included, are kept as
 * Strings, and nothing here parses or checks them. UserManger.getCurrentUser hands out instances
 * of this class read through UserDbManger.
 */
package com.dorrofen.db.moudle;

public class UserBean {

    /**
     * Not taken by the full constructor and not copied by build, so it keeps its own value when
     * another bean is merged in; only setParameters changes it.
     */
    private String parameters;
    /**
     * Like parameters, absent from the full constructor, so a bean made that way has a null
     * sourceType until build or setSourceType fills it.
     */
    private String sourceType;//数据状态
    private String avatarUrl;//头像链接
    private String nickName ;// 昵称
    /**
     * Points, like signInDays, balance and wageBalance, is held as text; callers parse it
     * themselves, and it may be null.
     */
    private String points;// 积分
    private String sessionId;// 用户认证字符串,登入
    private String userId;// 用户id
    private String phone ;// 手机号
    private String acceptOffer;// offer状态
    private String checkinComplete;// 入职完成状态
    private String corpCheckinCode;// 合作公司快捷码
    private String email;// 邮箱
    private String signInDays;// 签到天数
    /**
     * pd and gesturePd are carried and copied exactly like the other String fields.
     */
    private String pd;// 支付密码
    private String gesturePd;// 手势密码
    private String balance;// 钱包金额
    private String wageBalance;// 工资余额
    private String empId;// 员工id
    private String appAttendance;

    private String realName ; //  姓名
    private String realCardNum;// 身份证号码
    /**
     * realNameFlag and openWalletFlag are ints, so an unset bean reports 0 for both rather than
     * null; this class does not fix which numbers mean which state.
     */
    private int realNameFlag ; // 实名认证状态
    /**
     * 钱包开通状态
     */
    private int openWalletFlag ;

    /**
     * The two image links are the constructor's 22nd and 23rd arguments, right after the int
     * flags; because both are Strings, swapping them there would exchange front and back without
     * any compile error.
     */
    private String idCardFrontUrl ;
    private String idCardBackUrl ;

    /**
     * startDate and expiresDate stay as text in whatever format the source supplies; no date
     * parsing or ordering check happens here.
     */
    private String startDate;
    private String expiresDate;

    private String address;


    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Overwrites this bean field by field from userBean: every field except parameters is
     * replaced, even with null, so a value missing from the source clears the value here instead
     * of keeping it. A null userBean throws NullPointerException at the first getter call. Strings
     * are shared by reference, which is harmless because they are immutable.
     */
    public void build(UserBean userBean){
        avatarUrl = userBean.getAvatarUrl();
        nickName = userBean.getNickName();
        points = userBean.getPoints();
        sessionId = userBean.getSessionId();
        userId = userBean.getUserId();
        phone = userBean.getPhone();
        acceptOffer = userBean.getAcceptOffer();
        checkinComplete = userBean.getCheckinComplete();
        corpCheckinCode = userBean.getCorpCheckinCode();
        email = userBean.getEmail();
        // sourceType is copied here although the full constructor never sets it, so build is the
        // way to carry it over from another bean.
        sourceType = userBean.getSourceType();
        signInDays = userBean.getSignInDays();
        realName = userBean.getRealName();
        realCardNum = userBean.getRealCardNum();
        pd = userBean.getPd();
        gesturePd = userBean.getGesturePd();
        balance = userBean.getBalance();
        wageBalance = userBean.getWageBalance();
        empId = userBean.getEmpId();
        appAttendance = userBean.getAppAttendance();
        // The int flags copy as values; a source whose flags were never set writes 0 into this
        // bean.
        realNameFlag = userBean.getRealNameFlag();
        openWalletFlag = userBean.getOpenWalletFlag();

        idCardFrontUrl = userBean.getIdCardFrontUrl();
        idCardBackUrl = userBean.getIdCardBackUrl();

        startDate = userBean.getStartDate();
        expiresDate = userBean.getExpiresDate();
        address = userBean.getAddress();
    }

    /**
     * Sets 26 of the 28 fields, leaving parameters and sourceType null. The arguments are
     * positional and mostly Strings, so the compiler cannot catch two swapped values such as phone
     * and email.
     */
    public UserBean(String avatarUrl, String nickName, String points,
            String sessionId, String userId, String phone, String acceptOffer,
            String checkinComplete, String corpCheckinCode, String email,
            String signInDays, String pd, String gesturePd, String balance,
            String wageBalance, String empId, String appAttendance,
            String realName, String realCardNum, int realNameFlag,
            int openWalletFlag, String idCardFrontUrl, String idCardBackUrl,
            String startDate, String expiresDate, String address) {
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.points = points;
        this.sessionId = sessionId;
        this.userId = userId;
        this.phone = phone;
        this.acceptOffer = acceptOffer;
        this.checkinComplete = checkinComplete;
        this.corpCheckinCode = corpCheckinCode;
        this.email = email;
        this.signInDays = signInDays;
        this.pd = pd;
        this.gesturePd = gesturePd;
        this.balance = balance;
        this.wageBalance = wageBalance;
        this.empId = empId;
        this.appAttendance = appAttendance;
        this.realName = realName;
        this.realCardNum = realCardNum;
        this.realNameFlag = realNameFlag;
        this.openWalletFlag = openWalletFlag;
        this.idCardFrontUrl = idCardFrontUrl;
        this.idCardBackUrl = idCardBackUrl;
        this.startDate = startDate;
        this.expiresDate = expiresDate;
        this.address = address;
    }

    /**
     * Leaves all String fields null and both flags at 0, ready for the setters or build.
     */
    public UserBean() {
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPoints() {
        return this.points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAcceptOffer() {
        return this.acceptOffer;
    }

    public void setAcceptOffer(String acceptOffer) {
        this.acceptOffer = acceptOffer;
    }

    public String getCheckinComplete() {
        return this.checkinComplete;
    }

    public void setCheckinComplete(String checkinComplete) {
        this.checkinComplete = checkinComplete;
    }

    public String getCorpCheckinCode() {
        return this.corpCheckinCode;
    }

    public void setCorpCheckinCode(String corpCheckinCode) {
        this.corpCheckinCode = corpCheckinCode;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignInDays() {
        return this.signInDays;
    }

    public void setSignInDays(String signInDays) {
        this.signInDays = signInDays;
    }

    public String getPd() {
        return this.pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getGesturePd() {
        return this.gesturePd;
    }

    public void setGesturePd(String gesturePd) {
        this.gesturePd = gesturePd;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWageBalance() {
        return this.wageBalance;
    }

    public void setWageBalance(String wageBalance) {
        this.wageBalance = wageBalance;
    }

    public String getEmpId() {
        return this.empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getAppAttendance() {
        return this.appAttendance;
    }

    public void setAppAttendance(String appAttendance) {
        this.appAttendance = appAttendance;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealCardNum() {
        return this.realCardNum;
    }

    public void setRealCardNum(String realCardNum) {
        this.realCardNum = realCardNum;
    }

    /**
     * Returns 0 when the flag was never set, which a caller cannot tell apart from an explicit 0.
     */
    public int getRealNameFlag() {
        return this.realNameFlag;
    }

    public void setRealNameFlag(int realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    public int getOpenWalletFlag() {
        return this.openWalletFlag;
    }

    public void setOpenWalletFlag(int openWalletFlag) {
        this.openWalletFlag = openWalletFlag;
    }

    public String getIdCardFrontUrl() {
        return this.idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardBackUrl() {
        return this.idCardBackUrl;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpiresDate() {
        return this.expiresDate;
    }

    public void setExpiresDate(String expiresDate) {
        this.expiresDate = expiresDate;
    }

    /**
     * Null for a bean made with the full constructor unless set afterwards.
     */
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
