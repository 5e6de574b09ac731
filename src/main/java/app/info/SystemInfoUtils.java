/*
 * Collects device and environment facts: whether a package is installed, whether external storage
 * passes a write-and-read round trip, and which vendor ROM the device runs, with its version. ROM
 * detection centers on getRomInfo. It tries a fixed chain of predicate methods and, at the first
 * one that matches, reads one or more values through getSystemProperty, a reflective lookup that
 * yields null on any failure. Property names, markers and separators are decoded by StringDecoder
 * at each call, and the class has no fields, so it holds no state. Other helpers check exported
 * activities, components listed in secure settings, numeric version ordering and whole-file reads.
 */
package app.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import NorneNo.ContextHolder;
import app.log.Logger;
import app.text.StringDecoder;
import app.util.StringConcat;

/**
 * 系统信息工具类
 *
 */
public class SystemInfoUtils {
    /**
     * 判断包名是否安装
     *
     * @param context     欲查询包名是否安装的Context
     * @param packageName 包名（应用的唯一标识）
     * @return true：安装，false：未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed, without asking PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // The returned info is discarded; only whether the lookup throws matters.
            // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their data,
            // so those count as installed.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 检查是否可写入外部存储，并在写入成功后删除所创建的文件
     *
     * @return true：可以写，false：不能写
     */
    public static boolean canWriteExternalStorage() {
        // The current time in milliseconds is both the file name and the text written, so the
        // read-back can be compared with the same string.
        String name = System.currentTimeMillis() + "";
        File file = new File(StringConcat.concat(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()), File.separator, name));
        // Removes any leftover with the same name so the probe starts from an absent file.
        if (file.exists()) {
            file.delete();
        }
        boolean canWrite = false;
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        try {
            // The boolean result is ignored; an unwritable directory surfaces as an IOException
            // here or from the stream, and the catch leaves canWrite false.
            file.createNewFile();
            writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(name);
            // Closing flushes the text before the file is reopened for reading. The writer stays
            // non-null, so the finally block closes it again, which has no effect on an already
            // closed stream.
            writer.close();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Only an exact first-line match counts; an empty or partial read leaves canWrite
            // false.
            if (name.equals(reader.readLine())) {
                canWrite = true;
            }
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            canWrite = false;
        } finally {
            // Close errors are swallowed so they cannot change the result computed above.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                ;
            }

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                ;
            }
        }
        // This delete covers the path where an exception skipped the one inside the try, so the
        // probe file is removed on both outcomes.
        if (file.exists()) {
            file.delete();
        }
        return canWrite;
    }

    /**
     * Derives a two-digit number from Build.DISPLAY around a decoded marker: the last character
     * before the marker times ten, plus the first character after it. For example, if the part
     * before the marker ends in 7 and the part after starts with 3, the result is 73.
     */
    public static int getBuildVersionNumber() {
        String displayId = Build.DISPLAY;
        // A missing display, or one without the marker, gives -1.
        if (TextUtils.isEmpty(displayId) || !displayId.toLowerCase().contains(StringDecoder.decode("", ""))) {
            return -1;
        }
        // Spaces are removed so that a space next to the marker does not take the place of the
        // digit.
        displayId = displayId.replaceAll(" ", "");
        int version = -1;
        try {
            // Lower-casing matches the contains check above. split treats its argument as a
            // regular expression.
            String[] versionStrings = displayId.toLowerCase().split(StringDecoder.decode("", ""));
            // A marker at the very end leaves fewer than two parts, because split drops trailing
            // empty strings, so the result is -1.
            if (versionStrings.length < 2) {
                return -1;
            }
            String firstPart = versionStrings[0];
            // last digit of the first part followed by the first digit of the second part
            version = Integer.valueOf(firstPart.substring(firstPart.length() - 1));
            // A non-digit next to the marker throws, and the catch returns whatever version
            // already holds: -1 if the first digit failed, or the single first digit if only the
            // second failed.
            version = version * 10 + Integer.valueOf(versionStrings[1].substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 得到rom版本获取类型
     */
    public static Pair<String, String> getRomInfo() {
        // Both values stay empty unless a branch sets them; NA_STRING is the fallback whenever a
        // branch cannot read its version.
        String romInfoType = "";
        String romInfo = "";
        final String NA_STRING = "";
        try {
            // The checks run top to bottom, and the first true one decides both type and version.
            // A device matching several predicates gets the earliest label, so reordering branches
            // changes the results.
            if (isFingerprintMatch()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    // substring(1) drops the property's first character, the same trim
                    // isFingerprintMatch applies before parsing. A null value throws here and
                    // gives NA_STRING.
                    romInfo = getSystemProperty(StringDecoder.decode("", "")).substring(1);
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isReflectionValueEqual()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    romInfo = getSystemProperty(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isSystemPropertyNonEmpty()) {
                // A non-empty dedicated version property wins. Otherwise the version name is
                // split, its first token becomes the type and its second the version.
                String versionName = getSystemProperty(StringDecoder.decode("", ""));
                String romVersion = getSystemProperty(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(romVersion)) {
                    romInfoType = StringDecoder.decode("", "");
                    romInfo = romVersion;
                } else if (!TextUtils.isEmpty(versionName)) {
                    String[] arr = versionName.split(StringDecoder.decode("", ""));
                    // arr[0] is read outside the inner try, so a failure here reaches the outer
                    // catch, which resets both values to NA_STRING.
                    romInfoType = arr[0];
                    try {
                        if (arr.length > 1) {
                            // Splits again instead of reusing arr; the second element is the same.
                            romInfo = versionName.split(StringDecoder.decode("", ""))[1];
                        } else {
                            romInfo = NA_STRING;
                        }
                    } catch (Exception e) {
                        romInfo = NA_STRING;
                    }
                } else {
                    romInfoType = NA_STRING;
                    romInfo = NA_STRING;
                }

            } else if (propertyContainsMarker()) {
                // The type is taken verbatim. If it is null, the trim call at the end throws and
                // the method returns a pair of empty strings.
                romInfoType = getSystemProperty(StringDecoder.decode("", ""));
                try {
                    romInfo = getSystemProperty(StringDecoder.decode("", ""));
                    // A non-empty value keeps the token after the separator, and an empty one
                    // falls back to a second property. If the value has no separator, index 1
                    // throws and the inner catch keeps the unsplit value.
                    try {
                        if (!TextUtils.isEmpty(romInfo)) {
                            romInfo = romInfo.split(StringDecoder.decode("", ""))[1];
                        } else {
                            romInfo = getSystemProperty(StringDecoder.decode("", ""));
                        }
                    } catch (Exception e) {
                        // keep the value read before splitting
                    }
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isBrandOrManufacturerMatch()) {
                // The type is a decoded prefix followed directly by Build.MODEL.
                romInfoType = StringDecoder.decode("", "") + Build.MODEL;
                try {
                    String sysInfoProp = getSystemProperty(StringDecoder.decode("", ""));
                    // Needs more than six characters and drops the first five; an 8-character
                    // value keeps its last 3, and a 6-character one gives NA_STRING.
                    if (sysInfoProp.length() > 6) {
                        romInfo = sysInfoProp.substring(5);
                    } else {
                        romInfo = NA_STRING;
                    }
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isPropertyValueMatch()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    String sysInfoProp = getSystemProperty(StringDecoder.decode("", ""));
                    // Needs more than two characters and drops the first; a 3-character value
                    // keeps its last 2.
                    if (sysInfoProp.length() > 2) {
                        romInfo = sysInfoProp.substring(1);
                    } else {
                        romInfo = NA_STRING;
                    }
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (hasDisplayMarkerAlt()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    String sysInfoProp = getSystemProperty(StringDecoder.decode("", ""));
                    romInfo = NA_STRING;
                    // The version is the second space-separated token; for "Name 3.2 beta" that is
                    // "3.2", and a value without a space gives NA_STRING.
                    if (sysInfoProp.contains(" ")) {
                        String[] parts = sysInfoProp.split(" ");
                        if (parts.length >= 2) {
                            romInfo = parts[1];
                        }
                    }
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (hasDisplayMarker()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    String display = Build.DISPLAY;
                    // The two markers are tried in turn. The version is the display with as many
                    // leading characters removed as the matched marker is long.
                    if (display.contains(StringDecoder.decode("", ""))) {
                        romInfo = display.substring(StringDecoder.decode("", "").length(), display.length());
                    } else if (display.contains(StringDecoder.decode("", ""))) {
                        romInfo = display.substring(StringDecoder.decode("", "").length(), display.length());
                    } else {
                        romInfo = NA_STRING;
                    }
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (hasPropertyValue()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    romInfo = getSystemProperty(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isPropertyEqualToOther()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    romInfo = getSystemProperty(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isPropertyEqualToMarker()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    // The version is the second token after the decoded separator, kept only when
                    // the value contains that separator and splits into at least two parts.
                    String versionValue = getSystemProperty(StringDecoder.decode("", ""));
                    String versionArr[];
                    if (!TextUtils.isEmpty(versionValue) && versionValue.contains(StringDecoder.decode("", ""))
                            && (versionArr = versionValue.split(StringDecoder.decode("", ""))).length >= 2) {
                        versionValue = versionArr[1];
                    } else {
                        versionValue = NA_STRING;
                    }
                    romInfo = versionValue;
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else if (isBrandMatch()) {
                romInfoType = StringDecoder.decode("", "");
                try {
                    romInfo = getSystemProperty(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    romInfo = NA_STRING;
                }
            } else {
                // No predicate matched, so both values are blank.
                romInfoType = NA_STRING;
                romInfo = NA_STRING;
            }
        } catch (Exception e) {
            romInfoType = NA_STRING;
            romInfo = NA_STRING;
        }

        try {
            Logger.i(StringDecoder.decode("", "") + romInfoType + StringDecoder.decode("", "") + romInfo);
            // trim removes surrounding whitespace. A null in either value makes this throw, and
            // the method then returns two empty strings.
            return new Pair<>(romInfoType.trim(), romInfo.trim());
        } catch (Exception e) {
            return new Pair<>("", "");
        }
    }

    /**
     * Loads a class and one of its String-argument methods by decoded names, then calls it with
     * the property name. If that method is static, the class object passed as receiver is ignored.
     * Any reflection failure, or a non-String result, gives null, so callers must handle null as
     * well as empty.
     */
    public static String getSystemProperty(String propName) {
        try {
            Class<?> c = Class.forName(StringDecoder.decode("", ""));
            Method get = c.getMethod(StringDecoder.decode("", ""), String.class);
            Object valueObj = get.invoke(c, propName);
            // instanceof is already false for null, so the null test adds no case.
            return (valueObj != null && valueObj instanceof String) ? (String) valueObj : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * True when Build.DISPLAY contains either of two decoded markers; hasDisplayMarkerAlt has the
     * same shape.
     */
    public static boolean hasDisplayMarker() {
        String sysInfoDisplay = Build.DISPLAY;
        return (sysInfoDisplay.contains(StringDecoder.decode("", "")) || sysInfoDisplay.contains(StringDecoder.decode("", "")));
    }

    /**
     * A property lowered to lower case must equal a decoded value. After that, either a second
     * property must be non-empty or a third must contain a decoded marker.
     */
    public static boolean isPropertyValueMatch() {
        String sAppLevel = getSystemProperty(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(sAppLevel)) {
            return false;
        }
        boolean have = false;
        if (StringDecoder.decode("", "").equals(sAppLevel.toLowerCase())) {
            if (!TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", "")))) {
                have = true;
            } else {
                String value = getSystemProperty(StringDecoder.decode("", ""));
                if (value != null && value.contains(StringDecoder.decode("", ""))) {
                    have = true;
                }
            }
        }
        return have;
    }

    /**
     * Uses the same gate as isPropertyValueMatch, then requires a version name whose lower-cased
     * form starts with a decoded prefix. isLowerCasePropertyPrefixedAlt repeats this shape.
     */
    public static boolean isLowerCasePropertyPrefixed() {
        String sAppLevel = getSystemProperty(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(sAppLevel)) {
            return false;
        }
        boolean have = false;
        if (StringDecoder.decode("", "").equals(sAppLevel.toLowerCase())) {
            String versionName = getSystemProperty(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(versionName) && versionName.toLowerCase().startsWith(StringDecoder.decode("", ""))) {
                have = true;
            }
        }
        return have;
    }

    public static boolean isLowerCasePropertyPrefixedAlt() {
        String sAppLevel = getSystemProperty(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(sAppLevel)) {
            return false;
        }
        boolean have = false;
        if (StringDecoder.decode("", "").equals(sAppLevel.toLowerCase())) {
            String versionName = getSystemProperty(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(versionName) && versionName.toLowerCase().startsWith(StringDecoder.decode("", ""))) {
                have = true;
            }
        }
        return have;
    }

    /**
     * Any non-empty value counts; null and empty give false.
     */
    public static boolean isSystemPropertyNonEmpty() {
        String sysInfoVersionIncremental = getSystemProperty(StringDecoder.decode("", ""));
        return !TextUtils.isEmpty(sysInfoVersionIncremental);
    }

    /**
     * Keeps the text before the first marker and checks whether it ends with either of two
     * suffixes. If the marker is absent, indexOf returns -1 and substring throws to the caller.
     */
    public static boolean hasSuffixBeforeMarker() {
        String sysInfoDisplay = getSystemProperty(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(sysInfoDisplay)) {
            String sysInfoDisplayIS = sysInfoDisplay.substring(0, sysInfoDisplay.indexOf(StringDecoder.decode("", "")));
            if (sysInfoDisplayIS.endsWith(StringDecoder.decode("", "")) || sysInfoDisplayIS.endsWith(StringDecoder.decode("", ""))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDisplayMarkerAlt() {
        String sysInfoDisplay = Build.DISPLAY;
        return (sysInfoDisplay.contains(StringDecoder.decode("", "")) || sysInfoDisplay.contains(StringDecoder.decode("", "")));
    }

    public static boolean propertyContainsMarker() {
        String sysProVersion = getSystemProperty(StringDecoder.decode("", ""));
        // A null property makes toLowerCase throw. Inside getRomInfo that exception reaches the
        // outer catch.
        return sysProVersion.toLowerCase().contains(StringDecoder.decode("", ""));
    }

    /**
     * Calls a no-argument method on a reflectively loaded class and compares its string form,
     * ignoring case. Catching Throwable turns linkage errors and a null result into false as well.
     */
    public static boolean isReflectionValueEqual() {
        try {
            Class<?> c = Class.forName(StringDecoder.decode("", ""));
            Method get = c.getMethod(StringDecoder.decode("", ""));
            Object value = get.invoke(c);
            return StringDecoder.decode("", "").equalsIgnoreCase(value.toString());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * True only when both properties equal their decoded values exactly.
     */
    public static boolean arePropertiesMatching() {
        try {
            String pVer = getSystemProperty(StringDecoder.decode("", ""));
            String vVer = getSystemProperty(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(pVer)) {
                if (pVer.equals(StringDecoder.decode("", ""))) {
                    if (!TextUtils.isEmpty(vVer)) {
                        if (vVer.equals(StringDecoder.decode("", ""))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    /**
     * True when the first property matches and the second is empty or differs. For the same first
     * value, this is the opposite of arePropertiesMatching.
     */
    public static boolean isPropertyEqualToOther() {
        try {
            String pVer = getSystemProperty(StringDecoder.decode("", ""));
            String vVer = getSystemProperty(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(pVer)) {
                if (pVer.equals(StringDecoder.decode("", ""))) {
                    return TextUtils.isEmpty(vVer) || !vVer.equals(StringDecoder.decode("", ""));
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    /**
     * True only when the named activity resolves, is exported, and neither it nor its application
     * declares a permission. The context comes from ContextHolder, not from a parameter.
     */
    public static boolean isActivityExported(String pkgName, String activityName) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(activityName)) {
            return false;
        }

        Context context = ContextHolder.Companion.getLazy().requireContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setClassName(pkgName, activityName);
        // An explicit component with flags 0; null means the system knows no such activity.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return false;
        }

        ActivityInfo activityInfo = resolveInfo.activityInfo;
        boolean exported = activityInfo.exported;
        boolean noproDefined = activityInfo.permission == null && activityInfo.applicationInfo.permission == null;
        return noproDefined && exported;
    }

    /**
     * Because && binds tighter than ||, a non-empty second property alone is enough. Otherwise the
     * first property must contain one of two markers.
     */
    public static boolean hasPropertyValue() {
        String sysPro = getSystemProperty(StringDecoder.decode("", ""));
        String builsVer = getSystemProperty(StringDecoder.decode("", ""));
        return (sysPro != null && (sysPro.contains(StringDecoder.decode("", "")) || sysPro.contains(StringDecoder.decode("", "")))) || builsVer != null && builsVer.length() > 0;
    }

    /**
     * A null or non-numeric value throws and gives false. For example, "12" gives true and "9"
     * gives false.
     */
    public static boolean isPropertyAtLeastTen() {
        try {
            String s = getSystemProperty(StringDecoder.decode("", ""));
            int p = Integer.valueOf(s);

            return p >= 10;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * versionVal stays -1 only when parsing fails. An empty property sets it to 0, so a missing
     * value still lets the fingerprint decide. A value such as x12 drops its first character and
     * parses as 12.
     */
    public static boolean isFingerprintMatch() {
        boolean result = false;
        int versionVal = -1;
        try {
            String sysInfoFingerprint = getSystemProperty(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(sysInfoFingerprint)) {
                String prop = sysInfoFingerprint;
                String version = prop.substring(1);
                versionVal = Integer.parseInt(version);
            } else {
                versionVal = 0;
            }
        } catch (Exception e) {
            // ignored
        }
        if (versionVal == -1) {
            return false;
        }
        String fingerprint = Build.FINGERPRINT;
        // True if the lower-cased fingerprint contains any of three decoded markers.
        if (fingerprint.toLowerCase().contains(StringDecoder.decode("", "")) || fingerprint.toLowerCase().contains(StringDecoder.decode("", "")) || fingerprint.toLowerCase().contains(StringDecoder.decode("", ""))) {
            result = true;
        }
        return result;
    }

    /**
     * Same parsing as isPropertyAtLeastTen, with a threshold of 5.
     */
    public static boolean isPropertyAtLeastFive() {
        try {
            String s = getSystemProperty(StringDecoder.decode("", ""));
            int p = Integer.valueOf(s);
            return p >= 5;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Case-sensitive containment, unlike isBrandOrManufacturerMatch, which ignores case.
     */
    public static boolean isBrandMatch() {
        return Build.BRAND.contains(StringDecoder.decode("", ""));
    }

    /**
     * The package name is joined directly to serviceName. serviceName therefore has to carry
     * whatever separator the stored entries use between package and class.
     */
    public static boolean isServiceEnabled(Context c, String serviceName) {
        return (!TextUtils.isEmpty(serviceName)) && isComponentInSettings(c, StringDecoder.decode("", ""), c.getPackageName() + serviceName);
    }

    public static boolean isPropertyLowerContainsMarker() {
        String sysVersion = getSystemProperty(StringDecoder.decode("", ""));
        boolean result = false;
        if (sysVersion.toLowerCase().contains(StringDecoder.decode("", ""))) {
            result = true;
        }
        return result;
    }

    public static boolean isPropertyEqualToMarker() {
        try {
            String s = getSystemProperty(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(s)) {
                if (s.equals(StringDecoder.decode("", ""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    public static boolean isBrandOrManufacturerMatch() {
        // Brand or manufacturer equal to a decoded name ignoring case, or a lower-cased
        // fingerprint containing a marker.
        return Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.FINGERPRINT.toLowerCase().contains(StringDecoder.decode("", ""));
    }

    /**
     * Splits the secure setting on a decoded regular expression and requires an exact,
     * case-sensitive match with one entry; a missing or empty setting gives false.
     */
    public static boolean isComponentInSettings(Context c, String key, String componentName) {
        String settingValue = Settings.Secure.getString(c.getApplicationContext().getContentResolver(), key);
        if (!TextUtils.isEmpty(settingValue)) {

            String[] entries = settingValue.split(StringDecoder.decode("", ""));
            for (String str : entries) {
                if (str.equals(componentName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares components numerically, and the first unequal pair decides. Components 1,10 against
     * 1,9 give true. Components 1,2,1 against 1,2 give false, because the extra component is never
     * compared. Non-numeric components throw to the caller.
     */
    public static boolean isVersionGreater(String srcVer, String dstVer) {
        boolean greater = false;

        String[] src = srcVer.split(StringDecoder.decode("", ""));
        String[] dst = dstVer.split(StringDecoder.decode("", ""));

        for (int i = 0; i < src.length && i < dst.length; i++) {
            int val = Integer.compare(Integer.parseInt(src[i]), Integer.parseInt(dst[i]));
            if (val == 0) {
                continue;
            } else {
                if (val > 0) {
                    greater = true;
                }
                break;
            }
        }

        return greater;
    }

    /**
     * Sizes the array from the channel and fills it with a single read call. An unopenable file
     * returns null, and a failure after allocation returns the partly filled array.
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream is = null;
        FileChannel fc = null;
        byte[] buf = null;

        try {
            is = new FileInputStream(file);
            fc = is.getChannel();

            int fileLen = (int) fc.size();

            buf = new byte[fileLen];
            fc.read(ByteBuffer.wrap(buf));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the channel before its stream; errors while closing are ignored.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return buf;
    }
}
