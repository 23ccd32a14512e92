/*
 * Holds a few strings in private static fields with static getters and setters, so a value set in
 * one place can be read anywhere in the process. Each field is null until it is first set.
 */
package kara.HomeNut.Util;

public class VariableGS {
    static private String searchWord;
    static private String select_section;
    static private String nut_cate;
    static private String str_url;

    public static String getStr_url() {
        return str_url;
    }

    public static void setStr_url(String str_url) {
        VariableGS.str_url = str_url;
    }

    /**
     * getSection/setSection and getSelect_section/setSelect_section read and write the same
     * select_section field, so each pair sees what the other stored.
     */
    public static String getSection() {
        return select_section;
    }

    public static void setSection(String str) { select_section = str; }

    public static String getSearchWord() {
        return searchWord;
    }

    public static void setSearchWord(String str) { searchWord = str; }

    public static String getSelect_section() {
        return select_section;
    }

    public static void setSelect_section(String section) {
        select_section = section;
    }

    public static String getNut_cate() {
        return nut_cate;
    }

    public static void setNut_cate(String nut_cate) {
        VariableGS.nut_cate = nut_cate;
    }
}
