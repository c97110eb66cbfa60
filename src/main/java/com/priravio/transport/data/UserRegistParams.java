package com.priravio.transport.data;

public class UserRegistParams {

    /**
     * Optional fields may stay null; dangerous defaults to 0 meaning no qualification.
     */
    public String account; //支付宝账号（货币通账号）非必输
    public String bank; //所属银行，非必输
    public String busiLicense; //营业执照号，必输
    public String city;//用户所在市，必输
    public String county; //用户所在县，必输
    public int dangerous; //是否有资格运输危险品（0：无 1：有），非必输
    public String identiNO; //身份证号，必输
    public String insitiFrame; //组织机构代码号，必输
    /**
     * The code list has no 5, and unlike UserRegistInfo stops at 8.
     */
    public int memberType; //会员类型（0：司机VIP,1:货主VIP,2:驻会VIP,3:货主远程用户;4:物流公司；6:海关用户；7:政府监管；8:公检法）
    public String mobile; //手机号（同时做用户名），唯一，必输
    public String password; //密码，必输
    public String province; //用户所在省，必输
    public String regCode; //验证码，必输
    public String taxRegist; //税务登记号，必输
    public String userAddr; //用户详细地址，必输
    public String userName; //用户姓名，必输
    public String userRealName; //用户所属单位，必输
}
