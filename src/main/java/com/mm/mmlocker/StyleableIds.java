/*
 * Holds constant arrays of attribute resource ids, each listed in ascending order. When an array
 * is passed to obtainStyledAttributes, the platform expects that ascending order and a value's
 * index in the result is the id's position in the array, so inserting or reordering an id shifts
 * every later index read with it. The same id can sit in several arrays at different positions.
 */
package com.mm.mmlocker;

public final class StyleableIds {

    /**
     * 27 ids; several recur in styleableGroup05 and styleableGroup46, and 2130772012 also appears
     * in styleableGroup44, each at its own index.
     */
    public static final int[] styleableGroup01 = new int[]{
            2130771968, 2130771969, 2130772012, 2130772053, 2130772054, 2130772055, 2130772056,
            2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065,
            2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074,
            2130772075, 2130772076};
    public static final int[] styleableGroup02 = new int[]{16842931};
    public static final int[] styleableGroup03 = new int[]{16843071};
    /**
     * An empty array; a lookup with it yields no attribute values.
     */
    public static final int[] styleableGroup04 = new int[0];

    /**
     * Every id here except the last also appears in styleableGroup01, at other positions.
     */
    public static final int[] styleableGroup05 = new int[]{
            2130771969, 2130772056, 2130772057, 2130772061, 2130772063, 2130772077};
    public static final int[] styleableGroup06 = new int[]{2130772100, 2130772101};
    public static final int[] styleableGroup07 = new int[]{16843161};
    /**
     * 16842755 is also the first entry of styleableGroup47 through styleableGroup50.
     */
    public static final int[] styleableGroup08 = new int[]{16842755, 16843213};
    public static final int[] styleableGroup09 = new int[]{2130772168};
    public static final int[] styleableGroup10 = new int[]{2130772152};
    public static final int[] styleableGroup11 = new int[]{2130772169};
    public static final int[] styleableGroup12 = new int[]{2130772102};
    public static final int[] styleableGroup13 = new int[]{2130772171};

    /**
     * Skips 2130772168 and 2130772169, which are the single ids of styleableGroup09 and
     * styleableGroup11.
     */
    public static final int[] styleableGroup14 = new int[]{
            2130772164, 2130772165, 2130772166, 2130772167, 2130772170};
    public static final int[] styleableGroup15 = new int[]{
            2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127,
            2130772128};
    public static final int[] styleableGroup16 = new int[]{
            2130772199, 2130772200, 2130772201, 2130772202, 2130772203};
    public static final int[] styleableGroup17 = new int[]{2130772158, 2130772159};
    public static final int[] styleableGroup18 = new int[]{2130772141, 2130772142, 2130772143, 2130772144};
    /**
     * Both ids recur in styleableGroup29, at indices 2 and 4 there instead of 0 and 1.
     */
    public static final int[] styleableGroup19 = new int[]{2130772146, 2130772148};
    public static final int[] styleableGroup20 = new int[]{2130772204, 2130772205, 2130772206};
    /**
     * Nine ids; 2130772060 also appears in styleableGroup01, and 16842927 is also the first entry
     * of styleableGroup42 and styleableGroup46.
     */
    public static final int[] styleableGroup21 = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130772060, 2130772103, 2130772104,
            2130772105};
    /**
     * Starts with the single id of styleableGroup02.
     */
    public static final int[] styleableGroup22 = new int[]{16842931, 16842996, 16842997, 16843137};
    /**
     * Both ids reappear at indices 5 and 6 of styleableGroup42.
     */
    public static final int[] styleableGroup23 = new int[]{16843436, 16843437};
    public static final int[] styleableGroup24 = new int[]{
            2130772153, 2130772154, 2130772155, 2130772156, 2130772157};

    /**
     * Five of these six ids also appear in styleableGroup26; only 16843232 is absent there.
     */
    public static final int[] styleableGroup25 = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 17 ids: thirteen smaller ones followed by four larger ones.
     */
    public static final int[] styleableGroup26 = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130772081, 2130772082, 2130772083, 2130772084};
    public static final int[] styleableGroup27 = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130772080};
    /**
     * Its one id is index 1 of styleableGroup21.
     */
    public static final int[] styleableGroup28 = new int[]{16842948};
    public static final int[] styleableGroup29 = new int[]{
            2130772137, 2130772145, 2130772146, 2130772147, 2130772148};
    public static final int[] styleableGroup30 = new int[]{2130772161};
    public static final int[] styleableGroup31 = new int[]{2130772162};
    public static final int[] styleableGroup32 = new int[]{2130772149, 2130772150};
    public static final int[] styleableGroup33 = new int[]{2130772138, 2130772139, 2130772140};
    public static final int[] styleableGroup34 = new int[]{2130772151};
    /**
     * 16843126 also appears at index 3 of styleableGroup42.
     */
    public static final int[] styleableGroup35 = new int[]{16843126, 2130772120};
    public static final int[] styleableGroup36 = new int[]{2130772119};
    public static final int[] styleableGroup37 = new int[]{2130772172, 2130772173, 2130772174};
    public static final int[] styleableGroup38 = new int[]{2130772163};
    /**
     * Ten consecutive ids, so index n holds 2130772207 plus n.
     */
    public static final int[] rippleViewAttrs = new int[]{
            2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213,
            2130772214, 2130772215, 2130772216};
    public static final int[] styleableGroup40 = new int[]{
            16842970, 16843039, 16843296, 16843364, 2130772089, 2130772090, 2130772091,
            2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099};
    /**
     * Both ids also sit in styleableGroup29, at indices 1 and 2.
     */
    public static final int[] styleableGroup41 = new int[]{2130772145, 2130772146};
    public static final int[] styleableGroup42 = new int[]{
            16842927, 16842964, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772085,
            2130772086, 2130772087, 2130772088};
    public static final int[] stylableGroup43 = new int[]{
            16843044, 16843045, 16843074, 2130772130, 2130772131, 2130772132, 2130772133,
            2130772134, 2130772135, 2130772136};
    /**
     * 83 ids: one smaller id, then the 82 consecutive ids from 2130771971 to 2130772052, so entry
     * n for n of 1 or more is 2130771970 plus n.
     */
    public static final int[] styleableGroup44 = new int[]{
            16842839, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
            2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
            2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
            2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
            2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
            2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021,
            2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030,
            2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039,
            2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048,
            2130772049, 2130772050, 2130772051, 2130772052};
    /**
     * One id, so the value read with it is at index 0.
     */
    public static final int[] toggleSliderAttrs = new int[]{2130772160};
    /**
     * 22 ids; seven of them, 2130771968 among them, also appear in styleableGroup01.
     */
    public static final int[] styleableGroup46 = new int[]{
            16842927, 16843072, 2130771968, 2130772055, 2130772071, 2130772072, 2130772073,
            2130772074, 2130772076, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
            2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118};
    /**
     * Ten ids; the larger ones skip 2130772180 and 2130772181, which sit in styleableGroup49.
     */
    public static final int[] styleableGroup47 = new int[]{
            16842755, 16843041, 16843093, 16843097, 16843551, 2130772178, 2130772179, 2130772182,
            2130772183, 2130772184};
    /**
     * 2130772192 also appears at index 6 of styleableGroup50.
     */
    public static final int[] styleableGroup48 = new int[]{
            16842755, 2130772192};
    public static final int[] styleableGroup49 = new int[]{
            16842755, 16843558, 2130772176, 2130772177, 2130772180, 2130772181, 2130772185,
            2130772186};
    /**
     * 13 ids; all after the first run consecutively from 2130772187 to 2130772198.
     */
    public static final int[] styleableGroup50 = new int[]{
            16842755, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192,
            2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198};
    /**
     * Starts with the same id as styleableGroup40.
     */
    public static final int[] styleableGroup51 = new int[]{
            16842970, 2130772078, 2130772079};

    /**
     * 16842960 also appears in styleableGroup25 and styleableGroup26.
     */
    public static final int[] styleableGroup52 = new int[]{
            16842960, 16842994, 16842995};

}
