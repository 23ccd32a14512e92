/*
 * Keeps application-wide lists of strings in public static fields, so any class can fill or read
 * them without an instance. There are three groups: the nut_ lists, the Recomm_nut_ lists and the
 * b_ lists. Only the nut_ group has a reset method. This class offers no way to reset the other
 * two groups.
 */
package kara.HomeNut.Util;

import java.util.ArrayList;

public class PArrayList {
    public static ArrayList<String> nut_idx = new ArrayList<>();
    public static ArrayList<String> nut_title = new ArrayList<>();
    public static ArrayList<String> nut_icon = new ArrayList<>();
    public static ArrayList<String> nut_url = new ArrayList<>();
    public static ArrayList<String> nut_apk_url = new ArrayList<>();
    public static ArrayList<String> nut_package = new ArrayList<>();
    public static ArrayList<String> nut_category = new ArrayList<>();
    public static ArrayList<String> nut_comment = new ArrayList<>();
    public static ArrayList<String> nut_down_cnt = new ArrayList<>();
    public static ArrayList<String> nut_like_cnt = new ArrayList<>();
    public static ArrayList<String> nut_regdate = new ArrayList<>();

    /**
     * Assigns a new empty list to each nut_ field rather than clearing the old one. A reference to
     * an old list that was taken earlier still sees its old contents, while later reads of the
     * fields get the empty lists. The Recomm_nut_ and b_ lists are left as they are.
     */
    public static void SetArrayNew()
    {
        nut_idx = new ArrayList<>();
        nut_title = new ArrayList<>();
        nut_icon = new ArrayList<>();
        nut_url = new ArrayList<>();
        nut_apk_url = new ArrayList<>();
        nut_package = new ArrayList<>();
        nut_down_cnt = new ArrayList<>();
        nut_like_cnt = new ArrayList<>();
        nut_category = new ArrayList<>();
        nut_comment = new ArrayList<>();
        nut_regdate = new ArrayList<>();
    }

    /**
     * Holds the same kinds of values as the nut_ group, minus a regdate list; SetArrayNew does not
     * touch these.
     */
    public static ArrayList<String> Recomm_nut_idx = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_title = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_icon = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_url = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_apk_url = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_package = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_category = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_comment = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_down_cnt = new ArrayList<>();
    public static ArrayList<String> Recomm_nut_like_cnt = new ArrayList<>();

    /**
     * Four more lists, which are also never reset by this class.
     */
    public static ArrayList<String> b_idx = new ArrayList<>();
    public static ArrayList<String> b_info = new ArrayList<>();
    public static ArrayList<String> b_target = new ArrayList<>();
    public static ArrayList<String> b_url = new ArrayList<>();
}
