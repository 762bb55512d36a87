/*
 * Converts date strings between text forms and builds "time ago" messages. Slash-separated values
 * are reordered by a pattern into "Mon dd, yyyy" text using the month-name lookups.
 * Comma-separated timestamps go through getDateFromDateByLine, which rebuilds a numeric-month
 * string and parses it with convertStringToDate. getTimeMessage then picks seconds, minutes,
 * hours, days or a date cut from the original text. getServerTime parses a separate comma-prefixed
 * form into a Date; all methods but one are static and share no state, and parse failures print a
 * stack trace and yield null rather than throwing.
 */
package com.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {

	/**
	 * date/month/year
	 */
	public static String getDateInCommonFormat(String value, String pattern) {

		String[] patternarray = null;
		// A pattern with no slash yields an empty string. A pattern with a slash but not exactly
		// three parts, or a value with no slash, returns the value unchanged.
		if (pattern.contains("/")) {
			patternarray = pattern.split("\\/");
		} else {

			patternarray = null;
		}

		if (patternarray != null) {
			if (patternarray.length == 3) {
				int yearindex, monthindex, dateindex;
				yearindex = monthindex = dateindex = 0;
				// Matching is case-sensitive and checks "d" before "m" and "y". A part holding
				// none of these letters leaves its index at 0, and the value must split into
				// enough parts for the largest index.
				for (int i = 0; i < 3; i++) {

					if (patternarray[i].contains("d")) {
						dateindex = i;
					} else if (patternarray[i].contains("m")) {
						monthindex = i;
					} else if (patternarray[i].contains("y")) {
						yearindex = i;
					}

				}

				if (value.contains("/")) {
					String[] valuearray = value.split("\\/");
					// With pattern "dd/mm/yyyy", the value "05/3/2020" becomes "Mar 05, 2020". The
					// month part must be "1" to "12", with or without a leading zero.
					value = getMonthValue(valuearray[monthindex]) + " " + valuearray[dateindex] + ", "
							+ valuearray[yearindex];
				}
			}
		} else {

			value = "";
		}

		return value;
	}

	/**
	 * date/month/year
	 */
	public static String getDateInCommonFormatFullName(String value, String pattern) {

		String[] patternarray = null;
		if (pattern.contains("/")) {
			patternarray = pattern.split("\\/");
		} else {

			patternarray = null;
		}

		if (patternarray != null) {
			if (patternarray.length == 3) {
				int yearindex, monthindex, dateindex;
				yearindex = monthindex = dateindex = 0;
				for (int i = 0; i < 3; i++) {

					if (patternarray[i].contains("d")) {
						dateindex = i;
					} else if (patternarray[i].contains("m")) {
						monthindex = i;
					} else if (patternarray[i].contains("y")) {
						yearindex = i;
					}

				}

				// Same reordering as getDateInCommonFormat but with full names, so "05/3/2020"
				// under "dd/mm/yyyy" becomes "March 05, 2020".
				if (value.contains("/")) {
					String[] valuearray = value.split("\\/");
					value = getMonthValueFullName(valuearray[monthindex]) + " " + valuearray[dateindex] + ", "
							+ valuearray[yearindex];
				}
			}
		} else {

			value = "";
		}

		return value;
	}

	public static String getMonthValue(String value) {
		String month = "";
		// Leading zeros are dropped, so "03" matches "3". Only "1" to "12" match after that.
		// Anything else maps to "Dec".
		value = value.replaceFirst("^0+(?=\\d)", "");
		// Values are compared as text, so " 3" with a space, or "13", falls to the default.
		if (!value.equalsIgnoreCase("1")) {
			if (value.equalsIgnoreCase("2")) {
				month = "Feb";
			} else if (value.equalsIgnoreCase("3")) {
				month = "Mar";
			} else if (value.equalsIgnoreCase("4")) {
				month = "Apr";
			} else if (value.equalsIgnoreCase("5")) {
				month = "May";
			} else if (value.equalsIgnoreCase("6")) {
				month = "June";
			} else if (value.equalsIgnoreCase("7")) {
				month = "July";
			} else if (value.equalsIgnoreCase("8")) {
				month = "Aug";
			} else if (value.equalsIgnoreCase("9")) {
				month = "Sep";
			} else if (value.equalsIgnoreCase("10")) {
				month = "Oct";
			} else if (value.equalsIgnoreCase("11")) {
				month = "Nov";
			} else if (value.equalsIgnoreCase("12")) {
				month = "Dec";
			} else {
				month = "Dec";
			}
		} else {
			month = "Jan";
		}

		return month;
	}

	public static String getMonthValueFullName(String value) {
		String month = "";
		// Leading zeros are dropped, so "03" matches "3". Only "1" to "12" match after that.
		// Anything else maps to "December".
		value = value.replaceFirst("^0+(?=\\d)", "");
		// As in getMonthValue, any text outside "1" to "12" after zero stripping falls to the last
		// branch.
		if (!value.equalsIgnoreCase("1")) {
			if (value.equalsIgnoreCase("2")) {
				month = "February";
			} else if (value.equalsIgnoreCase("3")) {
				month = "March";
			} else if (value.equalsIgnoreCase("4")) {
				month = "April";
			} else if (value.equalsIgnoreCase("5")) {
				month = "May";
			} else if (value.equalsIgnoreCase("6")) {
				month = "June";
			} else if (value.equalsIgnoreCase("7")) {
				month = "July";
			} else if (value.equalsIgnoreCase("8")) {
				month = "August";
			} else if (value.equalsIgnoreCase("9")) {
				month = "September";
			} else if (value.equalsIgnoreCase("10")) {
				month = "October";
			} else if (value.equalsIgnoreCase("11")) {
				month = "November";
			} else if (value.equalsIgnoreCase("12")) {
				month = "December";
			} else {
				month = "December";
			}
		} else {
			month = "January";
		}

		return month;
	}

	/**
	 * Converts Month to its int value e.g. Dec as 12 or Jan as 1
	 */
	public static int getMonthIntValue(String month) {

		// Case is ignored, but only the exact three-letter form matches, so "March" or "sept"
		// reaches the current-month fallback.
		if (month.equalsIgnoreCase("Jan")) {
			return 1;
		} else if (month.equalsIgnoreCase("Feb")) {
			return 2;
		} else if (month.equalsIgnoreCase("Mar")) {
			return 3;
		} else if (month.equalsIgnoreCase("Apr")) {
			return 4;
		} else if (month.equalsIgnoreCase("May")) {
			return 5;
		} else if (month.equalsIgnoreCase("Jun")) {
			return 6;
		} else if (month.equalsIgnoreCase("Jul")) {
			return 7;
		} else if (month.equalsIgnoreCase("Aug")) {
			return 8;
		} else if (month.equalsIgnoreCase("Sep")) {
			return 9;
		} else if (month.equalsIgnoreCase("Oct")) {
			return 10;
		} else if (month.equalsIgnoreCase("Nov")) {
			return 11;
		} else if (month.equalsIgnoreCase("Dec")) {
			return 12;
		}

		// An unmatched name falls back to the current month from Date.getMonth(), which counts
		// January as 0, so one is added.
		return new Date().getMonth() + 1;
	}

	public String getDateInDaysOrHoursAgoFormat(String value) {

		return null;
	}

	public static Date convertStringToDate(String timestamp) {
		Date date = null;
		try {
			// The input needs month number, day, year and a 12-hour time with a dot, e.g. "3 05,
			// 2020, 10.30AM". Any unparseable text, including an empty string, prints the trace
			// and returns null, and a null argument throws from trim.
			SimpleDateFormat inputFormat = new SimpleDateFormat("MM dd', 'yyyy', 'hh.mma");
			date = inputFormat.parse(timestamp.trim());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String getTimeDiff(String date, String timeStamp) {

		long currenttime = new Date().getTime();
		Date dt = convertStringToDate(date);
		long dtTime = 0;
		// When parsing failed, dtTime stays 0, so the difference is the whole time since the epoch
		// and getTimeMessage takes its date-from-text branch.
		if (dt != null) {
			dtTime = dt.getTime();
		}
		long time = currenttime - dtTime;

		return getTimeMessage(time, timeStamp);

	}

	public static String getTimeMessage(long diff, String timeStamp) {

		// Integer division truncates, so 59999 ms counts as 59 seconds and -999 ms as 0.
		long diffseconds = diff / 1000;
		String timemsg = "";
		if (diffseconds >= 0 && diffseconds < 60) {

			timemsg = diffseconds + " sec ago";

		} else if (60 <= diffseconds && diffseconds < 3600) {
			diffseconds = diffseconds / 60;
			if (diffseconds == 1) {
				timemsg = diffseconds + " min ago";
			} else {
				timemsg = diffseconds + " mins ago";
			}
		} else if (diffseconds >= 3600 && diffseconds < 86400) {
			diffseconds = diffseconds / 3600;
			if (diffseconds == 1) {
				timemsg = diffseconds + " hour ago";
			} else {
				timemsg = diffseconds + " hours ago";
			}
		} else if (diffseconds >= 86400) {
			// Only 1 to 3 days get a relative message; 345600000 ms is 4 days and returns the date
			// part of timeStamp instead.
			diffseconds = diffseconds / 86400;
			if (diffseconds == 1) {
				timemsg = diffseconds + " day ago";
			} else if (diffseconds <= 3) {
				timemsg = diffseconds + " days ago";
			} else {
				timemsg = getDateFromDateTimeStamp(timeStamp);
			}
		} else {
			// Reached only for differences of a second or more in the future.
			timemsg = getDateFromDateTimeStamp(timeStamp);
		}

		return timemsg;
	}

	public static String getDateFromDateTimeStamp(String timeStamp) {

		// With three or more comma parts only the first two are kept. "Mar 05, 2020, 10.30AM"
		// gives "Mar 05,  2020", because the second part keeps its leading space; fewer parts give
		// an empty string.
		String[] words = timeStamp.split("\\,");

		String dateMessage = "";
		if (words.length > 2) {
			dateMessage = words[0] + ", " + words[1];

		}

		return dateMessage;
	}

	public static String getDateFromDateByLine(String date) {

		String dateString = "";
		String timeStamp = "";

		String[] timeData = date.split("\\,");

		// Find the date and time

		for (int i = 0; i < timeData.length; i++) {

			// Three parts such as "Mar 05, 2020, 10.30AM" build "3 05, 2020, 10.30AM" for parsing
			// and keep the whole input as fallback text. The first part must hold a month name and
			// a day separated by one space.
			if (timeData.length == 3) {

				if (i == 0) {

					String[] arr1 = timeData[0].trim().split("\\ ");
					dateString = String.valueOf(TimestampUtil.getMonthIntValue(arr1[0])) + " " + arr1[1] + ",";

					timeStamp = date;
				} else if (i == timeData.length - 1) {

					dateString += timeData[i];
					timeStamp = date;

				} else {
					dateString += timeData[i] + ",";
					timeStamp = date;
				}

			}

			else if (timeData.length == 4) {
				// remove by line
				timeStamp = removeByLineFromDateByLine(date);

				// With four parts the first one is skipped, so "<prefix>, Mar 05, 2020, 10.30AM"
				// builds the same parse string, and the fallback text is the input minus that
				// first part.
				if (i == 1) {

					String[] arr1 = timeData[1].trim().split("\\ ");
					dateString = String.valueOf(TimestampUtil.getMonthIntValue(arr1[0])) + " " + arr1[1] + ",";
				} else if (i > 1) {

					if (i == timeData.length - 1) {
						dateString += timeData[i];
					} else {
						dateString += timeData[i] + ",";

					}
				}

			}

		}
		// Any other part count leaves both strings empty, so parsing fails and the result is an
		// empty string.
		return getTimeDiff(dateString, timeStamp);
	}

	public static String removeByLineFromDateByLine(String date) {

		String[] timeData = date.split("\\,");
		String dateDate = "";

		// Starting at 1 drops everything before the first comma and rejoins the rest with commas,
		// spaces kept. Input with no comma gives an empty string.
		for (int i = 1; i < timeData.length; i++) {

			if (i == timeData.length - 1) {
				dateDate += timeData[i];

			} else {

				dateDate += timeData[i] + ",";
			}

		}

		return dateDate;

	}

	/**
	 * Parses the part after the first comma, given as "dd Mon yyyy HH:mm:ss" with an optional
	 * trailing zone.
	 */
	public static Date getServerTime(String date) {

		String dateString = "";
		Date parsedDate = null;
		String[] timeData = date.split("\\,");

		// For "Tue, 05 Mar 2020 10:30:00 GMT", the second part becomes "3/05/2020 10:30:00 GMT"
		// and is parsed with a zone, hours on the 24-hour clock. At least four tokens are needed.
		// Without a fifth token the zone is left off the pattern and the default time zone
		// applies.
		if (timeData.length > 1) {
			String[] arr1 = timeData[1].trim().split(" ");
			dateString = String.valueOf(TimestampUtil.getMonthIntValue(arr1[1])) + "/" + arr1[0]
					+ "/" + arr1[2] + " " + arr1[3];
			String timePattern = "MM/dd/yyyy HH:mm:ss";
			if (arr1.length > 4) {
				dateString += " " + arr1[4];
				timePattern += " z";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(timePattern);
			try {
				parsedDate = sdf.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// With no comma, an exception is built only so its trace is printed, and null is
			// returned.
			try {
				throw new Exception("Date Format Incorrect");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parsedDate;
	}

}
