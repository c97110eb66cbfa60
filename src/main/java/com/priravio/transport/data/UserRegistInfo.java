/*
 * Plain sign-up request holder. memberType is a primitive int, so an instance whose type is never
 * set carries 0, the first member type in its list.
 */
package com.priravio.transport.data;

public class UserRegistInfo {

    /*
     * 注册用户
     */

    public String mobile; // 手机号（同时做用户名），唯一，必输
    public String password;// 密码，必输
    public String regCode; // 验证码，必输
    public String userName; // 用户姓名，必输

    public String province; // 用户所在省，必输
    public String city;// 用户所在市，必输
    public String county; // 用户所在县，必输
    /**
     * 会员类型（0：司机VIP,1:货主VIP,2:驻会VIP,3:货主远程用户;4:物流公司；6:海关用户；7:政府监管；8:公检法,9:三方物流，10平台管理员）
     */
    public int memberType;

}
