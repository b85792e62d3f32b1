/*
 * Parses strings into numbers with a fallback of 0, and converts pollutant concentrations into an
 * air-quality index. getInt, getF and getDouble swallow any parse failure, including null input,
 * and return 0. getCNIAQI finds the breakpoint band that the concentration falls in for the given
 * pollutant code, then interpolates linearly inside that band.
 */
package com.vellezo.cancheng.controller.common;

public class TransUnitUtil {

    public static int getInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Treats the string as a whole-number Celsius value and returns Fahrenheit rounded to the
     * nearest integer: "25" gives 25 * 1.8 + 32 = 77. A decimal such as "25.5" fails
     * Integer.parseInt and gives 0, the same result as unparseable text.
     */
    public static long getF(String string) {
        try {
            double c = Integer.parseInt(string);
            double d = c * 1.8 + 32;
            return Math.round(d);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getDouble(String string) {
        try {
            return Double.parseDouble(string);
        } catch (Exception e) {
            return 0;
        }
    }
    
	/**
	 * 根据浓度值及对应的数据来计算AQI
	 * @param concentration 浓度值
	 * @param code 浓度值对应的代号
	 * @return AQI指数
	 */
	public static int getCNIAQI(double concentration,
			String code) {
		// Zero or negative concentrations return 0 before the code is even looked up.
		if(concentration <= 0) {
			return 0;
		}
		// Stays -1 for any code not listed below, and the second switch turns that into a result
		// of 0. Codes match case-sensitively, so "PM25" or "pm2.5" also gives 0.
		int type = -1;
		// 0--SO2 1--NO2 2--PM10 3--CO 4--O3 5--PM2.5
		switch (code) {
		case "so2":
			type = 0;
			break;
		case "no2":
			type = 1;
			break;
		case "pm10":
			type = 2;
			break;
		case "co":
			type = 3;
			break;
		case "o3":
			type = 4;
			break;
		case "pm25":
			type = 5;
			break;

		default:
			break;
		}
		// Each band runs from bcp to bca in concentration and from aqip to aqia in index. The
		// branches compare with <=, so a value exactly on a breakpoint falls in the lower band and
		// maps to that band's top index; for example, PM2.5 at 75 gives 100.
		double bcp = 0;// 浓度断点前
		double bca = 0;// 浓度断点后
		double aqip = 0;// 传入指数断点
		double aqia = 0;// 传入指数断点
		// Worked case, PM2.5 at 50: the band is 35 to 75 mapping to 50 to 100, so 50 * (50 - 35) /
		// (75 - 35) = 18.75, rounded up to 19, plus 50 gives 69. Values past the last breakpoint
		// use the final band extended beyond its top: 600 gives 400 + ceil(100 * 250 / 150) = 567,
		// which the cap lowers to 500.
		switch (type) {
		case 0:// SO2
			if (concentration <= 150d) {
				bcp = 0;
				bca = 150d;
				aqip = 0;
				aqia = 50;
			} else if (concentration <= 500d) {
				bcp = 150d;
				bca = 500d;
				aqip = 50;
				aqia = 100;
			} else if (concentration <= 650d) {
				bcp = 500d;
				bca = 650d;
				aqip = 100;
				aqia = 150;
			} else if (concentration <= 800d) {
				bcp = 650d;
				bca = 800d;
				aqip = 150;
				aqia = 200;
			} else if (concentration <= 1600d) {
				bcp = 800d;
				bca = 1600d;
				aqip = 200;
				aqia = 300;
			} else if (concentration <= 2100d) {
				bcp = 1600d;
				bca = 2100d;
				aqip = 300;
				aqia = 400;
			} else {
				bcp = 2100d;
				bca = 2620d;
				aqip = 400;
				aqia = 500;
			}

			break;
		case 1:// NO2
			if (concentration <= 100d) {
				bcp = 0;
				bca = 100d;
				aqip = 0;
				aqia = 50;
			} else if (concentration <= 200d) {
				bcp = 100d;
				bca = 200d;
				aqip = 50;
				aqia = 100;
			} else if (concentration <= 700d) {
				bcp = 200d;
				bca = 700d;
				aqip = 100;
				aqia = 150;
			} else if (concentration <= 1200d) {
				bcp = 700d;
				bca = 1200d;
				aqip = 150;
				aqia = 200;
			} else if (concentration <= 2340d) {
				bcp = 1200d;
				bca = 2340d;
				aqip = 200;
				aqia = 300;
			} else if (concentration <= 3090d) {
				bcp = 2340d;
				bca = 3090d;
				aqip = 300;
				aqia = 400;
			} else {
				bcp = 3090d;
				bca = 3840d;
				aqip = 400;
				aqia = 500;
			}

			break;
		case 2:// PM10
			if (concentration <= 50d) {
				bcp = 0;
				bca = 50d;
				aqip = 0;
				aqia = 50;
			} else if (concentration <= 150d) {
				bcp = 50d;
				bca = 150;
				aqip = 50;
				aqia = 100;
			} else if (concentration <= 250d) {
				bcp = 150d;
				bca = 250d;
				aqip = 100;
				aqia = 150;
			} else if (concentration <= 350d) {
				bcp = 250d;
				bca = 350d;
				aqip = 150;
				aqia = 200;
			} else if (concentration <= 420d) {
				bcp = 350d;
				bca = 420d;
				aqip = 200;
				aqia = 300;
			} else if (concentration <= 500d) {
				bcp = 420d;
				bca = 500d;
				aqip = 300;
				aqia = 400;
			} else {
				bcp = 500d;
				bca = 600d;
				aqip = 400;
				aqia = 500;
			}

			break;
		// These CO bounds are on a much smaller scale than the other pollutants, so a "co"
		// concentration must be given in the same unit as these bounds.
		case 3:// CO
            if (concentration <= 5d) {
                bcp = 0;
                bca = 5d;
                aqip = 0;
                aqia = 50;
            } else if (concentration <= 10d) {
                bcp = 5d;
                bca = 10d;
                aqip = 50;
                aqia = 100;
            } else if (concentration <= 35d) {
                bcp = 10d;
                bca = 35d;
                aqip = 100;
                aqia = 150;
            } else if (concentration <= 60d) {
                bcp = 35d;
                bca = 60d;
                aqip = 150;
                aqia = 200;
            } else if (concentration <= 90d) {
                bcp = 60d;
                bca = 90d;
                aqip = 200;
                aqia = 300;
            } else if (concentration <= 120d) {
                bcp = 90d;
                bca = 120d;
                aqip = 300;
                aqia = 400;
            } else {
                bcp = 120d;
                bca = 150d;
                aqip = 400;
                aqia = 500;
            }

			break;
		case 4:// O3
			if (concentration <= 160d) {
				bcp = 0;
				bca = 160d;
				aqip = 0;
				aqia = 50;
			} else if (concentration <= 200d) {
				bcp = 160d;
				bca = 200d;
				aqip = 50;
				aqia = 100;
			} else if (concentration <= 300d) {
				bcp = 200d;
				bca = 300d;
				aqip = 100;
				aqia = 150;
			} else if (concentration <= 400d) {
				bcp = 300d;
				bca = 400d;
				aqip = 150;
				aqia = 200;
			} else if (concentration <= 800d) {
				bcp = 400d;
				bca = 800d;
				aqip = 200;
				aqia = 300;
			} else if (concentration <= 1000d) {
				bcp = 800d;
				bca = 1000d;
				aqip = 300;
				aqia = 400;
			} else {
				bcp = 1000d;
				bca = 1200d;
				aqip = 400;
				aqia = 500;
			}

			break;
		case 5:// PM2.5
			if (concentration <= 35d) {
				bcp = 0;
				bca = 35d;
				aqip = 0;
				aqia = 50;
			} else if (concentration <= 75d) {
				bcp = 35d;
				bca = 75d;
				aqip = 50;
				aqia = 100;
			} else if (concentration <= 115d) {
				bcp = 75d;
				bca = 115d;
				aqip = 100;
				aqia = 150;
			} else if (concentration <= 150d) {
				bcp = 115d;
				bca = 150d;
				aqip = 150;
				aqia = 200;
			} else if (concentration <= 250d) {
				bcp = 150d;
				bca = 250d;
				aqip = 200;
				aqia = 300;
			} else if (concentration <= 350d) {
				bcp = 250d;
				bca = 350d;
				aqip = 300;
				aqia = 400;
			} else {
				bcp = 350d;
				bca = 500d;
				aqip = 400;
				aqia = 500;
			}

			break;
		// Reached only when type is still -1, that is, for an unrecognised code.
		default:
			return 0;
		}

		// AQI is capped at 500
		return Math.min((int) (Math.ceil((aqia - aqip)
				* (concentration - bcp) / (bca - bcp))
				+ aqip), 500);
	}
}
