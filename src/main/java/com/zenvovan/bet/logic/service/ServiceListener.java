/*
 * Callback contract for every service call: ActionTypes names which request finished, and
 * serviceSuccess and serviceFailure carry its outcome. ServiceBase posts these calls to
 * AppLogic.handler through SuccessNotifier and FailureNotifier, so a listener is not called on the
 * worker thread that ran the request. One listener can serve many requests because the action type
 * tells them apart.
 */
package com.zenvovan.bet.logic.service;

public interface ServiceListener {
    /**
     * Only a tag: the constants carry no fields or endpoints, and each task picks the one it
     * reports. OAuthLoginTask reports LOGIN, not WEIXIN_AUTH, so a listener waiting on an OAuth
     * login has to check for LOGIN.
     */
    public enum ActionTypes {
        GET_CONFRIM_CODE,
        /** 注册 **/
        REGISTER,
        /** 登录 **/
        LOGIN,
        /** 更新登入密码,找回密码 **/
        UPDATE_LOGIN_PWD,
        /** 更新个人信息 **/
        UPDATE_MEMBER_DETAIL,
        /** 上传用户通讯录 **/
        UPLOAD_USER_CONSTACT,
        /** 检测验证码是否正确 **/
        CHECK_CONFRIM_CODE,
        
        BNAD_PHONE_CODE,
        /** 绑定手机号 **/
        BNAD_PHONE,
        
        /** 微信登入 **/
        WEIXIN_AUTH,
        
        /** 上传图片获取Token **/
        UPLOAD_PIC_TOKEN,
        /** 获取目标分区 **/
        GET_TASKTARGET_TYPE_LIST,
        /** 发布目标 **/
        PUBLISH_TASK_TARGET,
        /** 关闭目标 **/
        CLOSE_TARGET,
        /** 实时任务列表 **/
        TASK_NEW_TARGET_LIST,
        /** 实时目标参与的列表 **/
        TASK_JOIN_TARGET_LIST,
        /** 他的目标列表 **/
        HE_TARGET_LIST,
        /** 获取活动列表 **/
        ACTIVE_LIST,
        /** 获取中奖用户 **/
        ACTIVE_PRIZE_USER,
        /** 发起活动 **/
        PUBLISH_ACTIVE_TARGET,
        /** 我的TA的目标 **/
        MYSELF_MYTARGET_LIST,
        /** 我的超级用户的目标 **/
        MY_SUPER_TARGET_LIST,
        /** 获取领取红包的列表 **/
        RECEIVE_RED_PACKAGE_LIST,
        /** 获取活动详情 **/
        ACTIVE_DETAIL,
        /** 新用户活动状态 **/
        NEWMEMBER_ACTIVE,
        /** 新用户领取红包 **/
        NEWMEMBER_ACTIVE_RECE,
        /** 设置新手指导状态 **/
        SET_TIPSSTATUS,
        /** 获取目标详情 **/
        TARGET_DETAIL,
        /** 支付目标的用户列表 **/
        TARGET_PAY_PERSON_LIST,
        /** 用户支付的金额 **/
        TARGET_PAY_PERSON_MONEY,
        /** 添加目标打卡　**/
        ADD_TARGET_CLOCK,
        TARGET_CLOCK_LIST,
        MYTARGET_DATA_DESC,
        /** 图片证明列表 **/
        IMAGE_PROVE_LIST,
        /**添加图片证明**/
        ADD_IMAGE_PROVE,
        /** 点赞图片评论 **/
        LIKE_IMAGE_PROVE,
        /** 删除目标 **/
        DEL_TARGET,
        /** 删除目标评论 **/
        DEL_TARGET_COMMENT,
        /** 取消点赞目标 **/
        TARGET_UNLIKE,
        /** 删除图片证明 **/
        DEL_IMAGE_PROVE,
        /** 收藏目标 **/
        COLLECT_TARGET,
        COLLECT_TARGET_LIST,
        /** 点赞目标 **/
        TARGET_LIKE,
        /** 评论目标 **/
        COMMENT_TARGET,
        /** 使用微信支付 **/
        PAY_WEIXIN,
        /** 支付宝支付 **/
        ALIPAY,
        /**　获取朋友列表　**/
        GET_FRIEND_LIST,
        /**　获取我的红包列表 **/
        GET_MY_PACKAGE,
        GET_FREEZE_LIST,
        /** 获取订单列表 **/
        GET_ORDER_LIST,
        /** 添加超级用户 **/
        ADD_SUPER_USER,
        /** 设置或者更新支付密码 **/
        SETORUPDATE_PAY_PWD,
        /** 现金支付 **/
        CASH_PAY,
        /** 添加现金支付到某个目标上 **/
        CASH_PAY_JOIN_TARGET,
        /** 给某人转账 **/
        CASH_PAY_PERSON,
        /** 邀请超级用户 **/
        INVATE_SUPER_USER,
        /** 获取支付密码 修改支付密码发送验证码 **/
        GET_PAY_CONFRIM_CODE,
        /** 通知 **/
        NOTFILYTION,
        /** 获取邀请超级用户的列表　**/
        GET_INVATE_SUPER_LIST,
        /**　获取发送的红包信息 **/
        GET_REDENVELOPE,
        /**　领取红包　**/
        RECEIVE_RED,
        /** 通过或者拒绝目标　**/
        CHECK_TARGET_RESULT,
        /** 添加银行卡　**/
        ADD_BANK,
        /** 删除银行卡　**/
        DEL_BANK,
        /** 获取银行卡列表 **/
        GET_BANK_LIST,
        /** 搜索用户 **/
        SEARCH_USER,
        /** 消费 **/
        ANALYSIS,
        /** 用户配置项 **/
        USER_CONGIG,
        /** 获取spid 通知 **/
        GET_MAXID_NOTIFLY,
        /** 获取用户信息 **/
        GET_MEMBER_INFO,
        /** 阅读通知 **/
        READ_NOTIFLY,
        /** 提现 **/
        WITHDRAW_MONEY,
        /** 反馈 **/
        FEEDBACK,
        /** 关注用户 **/
        ATTENTION_USER,
        /** 取消关注 **/
        UNATTENTION_USER,
        /** 关注列表 **/
        ATTENTION_LIST,
        /** 删除通知 **/
        DEL_NOTIFICATION,
        /** 清空所有通知 **/
        CLEAR_ALL_NOTIFICATION,
        /** 清空所有点赞通知 **/
        CLEAR_ALL_LIKENOTIFICATION,
        /** 清空所有评论通知 **/
        CLEAR_ALL_COMMENTNOTIFICATION,
        /** 下载图片资源 **/
        DOWNLOAD_PIC_FILE,
        /** 我的设置 **/
        MEMBER_SETTING,
        /** 获取余额 **/
        RESIDUE,
        /** 我要请求的列表 **/
        REQUEST_LIST,
        /** 执行请求 **/
        REQUEST_EXCU,
        /** 查看裁决详情 **/
        JUDGE_RESULT_DETAIL,
        /** 上传用户头像 **/
        UPLOAD_HEADIMG_TOKEN
    }

    /**
     * obj and arg differ by task. AddImageProveTask gives the target id as a Long and the code
     * string, OAuthLoginTask gives null and the code, and TargetDetailTask gives null and the
     * parsed TaskTarget with its proof list.
     */
    public abstract void serviceSuccess(ActionTypes actionTypes, Object obj, Object arg);

    /**
     * obj is the server's msg, or, when that is null, the request_failed text filled in with the
     * code. errorCode is the server's code, or -1 when there was no answer or no code field; for
     * example, a dropped connection arrives as -1 together with that text.
     */
    public abstract void serviceFailure(ActionTypes actionTypes, Object obj, int errorCode);
}
