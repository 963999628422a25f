package com.selnevo.amaze.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import com.selnevo.amaze.R;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.info.AppInfoManager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Text helpers shared by the screens. Display width counts an ASCII character as half and any
 * other character as one, rounded up: "a" and "ab" are 1 wide, "中" is 1, "中a" is 2.
 */
public class StringUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static int countAsciiChars(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 128) {
                count++;
            }
        }
        return count;
    }

    public static int displayWidth(String text) {
        if (text == null) {
            return 0;
        }
        int halves = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            halves += codePoint < 128 ? 1 : 2;
            i += Character.charCount(codePoint);
        }
        return (halves + 1) / 2;
    }

    /**
     * The longest start of text whose display width is at most width.
     */
    public static String truncateToWidth(String text, int width) {
        if (text == null) {
            return null;
        }
        int halves = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            halves += codePoint < 128 ? 1 : 2;
            if ((halves + 1) / 2 > width) {
                break;
            }
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    public static String truncateText(String text, int width) {
        return truncateToWidth(text, width);
    }

    /**
     * Time since unixSec by the server clock: under a minute, minutes, hours, days (under 30),
     * then the date.
     */
    public static String formatRelativeTime(int unixSec) {
        int diff = CommonManager.getInstance().getCurrentTime() - unixSec;
        boolean chinese = AppInfoManager.getInstance().isChinese();
        if (diff < 60) {
            return chinese ? "刚刚" : "just now";
        } else if (diff < 3600) {
            return diff / 60 + (chinese ? "分钟前" : " min ago");
        } else if (diff < 86400) {
            return diff / 3600 + (chinese ? "小时前" : " h ago");
        } else if (diff < 30 * 86400) {
            return diff / 86400 + (chinese ? "天前" : " d ago");
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(unixSec * 1000L));
    }

    /**
     * Tints the first case-insensitive match of keyword with linkColor. A null text gives null,
     * and a null keyword gives the text untinted.
     */
    public static CharSequence highlightKeyword(Context context, String text, String keyword) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (keyword != null && keyword.length() > 0) {
            int index = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.linkColor)),
                        index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static boolean isDigits(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * A verification code: digits only.
     */
    public static boolean isNumericCode(String text) {
        return isDigits(text);
    }

    /**
     * Passwords need at least 6 characters.
     */
    public static boolean isPasswordTooShort(String password) {
        return password == null || password.length() < 6;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return isDigits(text) && text.length() == 11 && text.charAt(0) == '1';
    }

    public static String joinList(List<String> list, String separator) {
        return join(list, separator);
    }

    public static String joinSet(Set<String> set, String separator) {
        return join(set, separator);
    }

    private static String join(Collection<String> items, String separator) {
        if (items == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }

    /**
     * Removes every line break, e.g. "a\nb\r\n" gives "ab".
     */
    public static String trimLineBreaks(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\r", "").replace("\n", "");
    }
}
