/*
 * Static String arrays shared by every screen that builds the profile form. A choice's index is
 * its spinner position, so a real choice starts at 1, and inserting or reordering entries shifts
 * every later index and breaks any check written against a fixed one, such as the check for entry
 * 10 of fatheroccupation. Heights are text such as "4.10"; parsed as a double that becomes 4.1 and
 * sorts below "4.9", so they must not be handled as decimals.
 */
package com.jalrenix.metrimonial.utils;

/**
 * The option lists of the profile spinners. Entry 0 of each list is the placeholder that the
 * screens' listeners and checks compare against; the other entries are stored as they are spelt.
 */
public class DummyData {

    public static String[] profileFor = {"Select Profile for", "Self", "Son", "Daughter", "Brother", "Sister",
            "Relative", "Friend"};

    public static String[] gender = {"Select Gender", "Male", "Female"};

    /**
     * age runs from index 1 = "18" up by one to index 33 = "50", so index i holds 17 + i for any i
     * of 1 or more.
     */
    public static String[] age = {"Select Age", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47",
            "48", "49", "50"};

    /** Feet and inches, as the profile stores them ("5.6" is 5 ft 6 in). */
    public static String[] heights = {"Select Height", "4.6", "4.7", "4.8", "4.9", "4.10", "4.11", "5.0", "5.1", "5.2",
            "5.3", "5.4", "5.5", "5.6", "5.7", "5.8", "5.9", "5.10", "5.11", "6.0", "6.1", "6.2", "6.3", "6.4"};

    public static String[] skintone = {"Select Skin Tone", "Very Fair", "Fair", "Wheatish", "Wheatish Brown", "Dark"};

    public static String[] bodytype = {"Select Body Type", "Slim", "Average", "Athletic", "Heavy"};

    public static String[] manglic = {"Select", "No", "Yes", "Anshik", "Don't Know"};

    public static String[] castName = {"Select Caste", "Agarwal", "Brahmin", "Jain", "Maratha", "Nair", "Patel",
            "Rajput", "Soni"};

    public static String[] mothersubcast = {"Select", "Mair", "Tak", "Lad", "Dhalia", "Kadia", "Other"};

    public static String[] maritalStatus = {"Select Status", "Never Married", "Divorced", "Widowed",
            "Awaiting Divorce"};

    public static String[] physicalStatus = {"Select", "Normal", "Physically Challenged"};

    /**
     * drink and smoke have identical entries, so the same index means the same answer in both.
     */
    public static String[] drink = {"Select", "No", "Yes", "Occasionally"};

    public static String[] smoke = {"Select", "No", "Yes", "Occasionally"};

    public static String[] preference = {"Select Preferences", "Vegetarian", "Non-Vegetarian", "Eggetarian", "Jain"};

    /**
     * Entries match stored values by exact text, so "C.A." and "CA" are two distinct entries and a
     * stored value selects only the one spelled the same way.
     */
    public static String[] education = {"Select", "B.A.", "B.Com", "B.Sc.", "B.Des", "B.E.", "B.Tech", "BBA", "BCA",
            "C.A.", "CA", "M.A.", "M.Com", "M.Sc.", "M.B.A.", "M.E.", "M.Tech", "MCA", "MBBS", "Ph.D."};

    public static String[] educationfield = {"Select", "Arts", "Commerce", "Science", "Engineering", "Computers",
            "Management", "Finance", "Medicine", "Law", "Design", "Other"};

    public static String[] occupation = {"Select", "Private", "Government", "Business", "Self Employed", "Not Working"};

    public static String[] occupationdetaile = {"Select", "Accountant", "Architect", "Banker", "Businessman",
            "Chartered Accountant", "Designer", "Doctor", "Engineer", "Lawyer", "Manager", "Scientist",
            "Software Engineer", "Teacher", "Other"};

    /**
     * Income bands are labels, not numbers, so comparing two bands means comparing their indices,
     * not their text.
     */
    public static String[] income = {"Select", "Below 2 Lakh", "2-5 Lakh", "5-10 Lakh", "10-20 Lakh", "Above 20 Lakh"};

    /** Entry 10 is "Other", which opens the free-text field of the contacts dialog. */
    public static String[] fatheroccupation = {"Select", "Business", "Private Service", "Government Service",
            "Self Employed", "Farmer", "Doctor", "Teacher", "Retired", "Passed Away", "Other"};

    /**
     * motheroccupation also has "Other" at index 10, but its other entries sit at different
     * indices from fatheroccupation (index 1 is "Homemaker" here and "Business" there), so an
     * index taken from one list is not valid in the other.
     */
    public static String[] motheroccupation = {"Select", "Homemaker", "Business", "Private Service",
            "Government Service", "Self Employed", "Doctor", "Teacher", "Retired", "Passed Away", "Other"};

    /**
     * Arrays.asList(state).indexOf on a value not in this list returns -1, which is no valid
     * spinner position.
     */
    public static String[] state = {"Select", "Gujarat", "Maharashtra", "Rajasthan"};
}
