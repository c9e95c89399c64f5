/*
 * Holds one player's mutable state as public fields, with the defaults a new player starts from:
 * identity and login flag, vital stats, cash and bank balances, owned lodging, transport, weapon,
 * education and skills as display strings, and rent day counters. It implements Serializable, so a
 * whole profile can be written and read back as one object. toString renders every field as a
 * bracketed, labelled line for display or logging.
 */
package app.data;

import app.util.AppUtils;

import java.io.Serializable;

/*
 * USER CLASS
 */

public class UserProfile implements Serializable {
    /**
     * Identity strings start empty rather than null, so toString never prints the text "null" for
     * a new profile.
     */
    public String userId = "";
    public String userName = "";
    public boolean loggedIn = false;
    /**
     * Set when the object is constructed, using getCurrentDate's English day, date, month, year
     * and 24-hour time format; when a profile is deserialized, Java restores the stored value
     * instead of running this initialiser again.
     */
    public String createdDate = AppUtils.getCurrentDate();

    public int age = 6570;
    public int hunger = 80;
    public int health = 80;

    /**
     * Money is held as whole-number long values, so there are no fractional amounts in a profile.
     */
    public long cash = 0;
    public long bank = 0;

    /**
     * Owned items and skills are stored by their display text, starting from the entry-level names
     * shown here, so any comparison against these values depends on exact spelling.
     */
    public String lodging = "Cardboard Box";
    public String transport = "Barefoot";
    public String weapon = "None";
    public String education = "None";
    public String criminalSkills = "None";
    public String specialSkills = "None";

    public long rentBasementDays  = 0;
    public long rentApartmentDays  = 0;

    public long amount = 0;
    public long interestDate = 0;


    @Override
    public String toString()
    {
        // Output order differs from declaration order: amount and interest date follow bank, and
        // the two rent counters follow lodging. Each entry has the form "[ Label: value ]" plus a
        // newline, e.g. "[ Cash: 0 ]" for a new profile.
        StringBuilder stringBuffer = new StringBuilder();

        stringBuffer.append("- USER -\n");
        stringBuffer.append("[ ID: ");
        stringBuffer.append(userId);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Name: ");
        stringBuffer.append(userName);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Logged In: ");
        stringBuffer.append(loggedIn);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Age: ");
        stringBuffer.append(age);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Hunger: ");
        stringBuffer.append(hunger);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Health: ");
        stringBuffer.append(health);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Cash: ");
        stringBuffer.append(cash);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Bank: ");
        stringBuffer.append(bank);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Amount: ");
        stringBuffer.append(amount);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Interest Date: ");
        stringBuffer.append(interestDate);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Lodging: ");
        stringBuffer.append(lodging);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Rent Basement. Days: ");
        stringBuffer.append(rentBasementDays);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Rent Apartment. Days: ");
        stringBuffer.append(rentApartmentDays);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Transport: ");
        stringBuffer.append(transport);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Weapon: ");
        stringBuffer.append(weapon);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Education: ");
        stringBuffer.append(education);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Criminal Skills: ");
        stringBuffer.append(criminalSkills);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Special Skills: ");
        stringBuffer.append(specialSkills);
        stringBuffer.append(" ]\n");
        stringBuffer.append("[ Created: ");
        stringBuffer.append(createdDate);
        stringBuffer.append(" ]\n");

        return stringBuffer.toString();
    }
}
