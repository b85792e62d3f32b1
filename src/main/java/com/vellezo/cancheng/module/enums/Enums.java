/*
 * Groups the app's integer-coded enums: user actions, back-end modules, payment channels and
 * weather index kinds. Each constant stores its code in a private field. PayType and
 * WeatherZhiShuType also map a code back to a constant, returning null for unknown codes.
 */
package com.vellezo.cancheng.module.enums;

public class Enums {

    /**
     * 用户操作类型
     */
    public enum UserOperType {
        starapp( 0 ),//启动APP
        click( 1 ),//用户点击
        appsub( 2 ),//用户订阅
        fav( 3 ),
        dz( 4 ),
        share( 5 ),
        qd( 6 ), //用户签到
        clickpushmsg( 7 ); //点击了接收到的推送消息
        /**
         * Codes run 0 through 7 in declaration order and are read through getValue.
         */
        private int value = 0;
        UserOperType(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
    }

    public enum ModuleType {
        信息发布( 0 ),
        问题反馈( 1 ),
        后台用户( 2 ),
        权限管理( 3 ),
        系统管理( 4 ),
        App( 5 ),
        信息发布第三方( 6 ),
        档案管理( 7 ),
        视频广告( 8 ),
        订单管理( 9 ),
        任务系统( 10 ),
        会员管理( 11 ),
        用户行为动作( 12 ),
        平台活动( 13 ),
        优惠券( 14 ),
        收货地址( 15 ),
        商城( 16 ),
        /**
         * The last code jumps to 999 instead of continuing at 17, and this enum has no lookup from
         * code back to constant.
         */
        浏览器(999);
        private int value = 0;
        ModuleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum PayType {
        ZFB( 0 ),
        WX( 1 );
        private int value = 0;

        PayType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Overloads the built-in valueOf(String). For example, valueOf(1) gives WX while
         * valueOf(2) gives null, so callers must check the result.
         */
        public static PayType valueOf(int value) {
            switch (value) {
                case 0:
                    return ZFB;
                case 1:
                    return WX;
                default:
                    return null;
            }
        }
    }

    public enum WeatherZhiShuType {
        /**
         * Literals 00 to 07 are octal in Java, but single-digit octal equals decimal, so the codes
         * are simply 0 through 9.
         */
        TGWD( 00 ),
        UV( 01 ),
        SD( 02 ),
        JSL( 03 ),
        CY( 04 ),
        CHUYOU( 05 ),
        XC( 06 ),
        GM( 07 ),
        HZ( 8 ),
        WL( 9 );
        private int value = 0;

        WeatherZhiShuType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Cases mirror the constructor codes, and any value outside 0 to 9 returns null.
         */
        public static WeatherZhiShuType valueOf(int value) {
            switch (value) {
                case 0:
                    return TGWD;
                case 01:
                    return UV;
                case 02:
                    return SD;
                case 03:
                    return JSL;
                case 04:
                    return CY;
                case 05:
                    return CHUYOU;
                case 06:
                    return XC;
                case 07:
                    return GM;
                case 8:
                    return HZ;
                case 9:
                    return WL;
                default:
                    return null;
            }
        }
    }
}
