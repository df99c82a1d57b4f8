// PLAIN stand-in for icomon ICBodyFatAlgorithms (the vendor's body-composition library, not on
// Maven Central; its formulas are not available). Every value is a simple textbook-style estimate
// from the inputs so the weighing screens can run; they are NOT the vendor's results.
// weight in kg, height in cm, sex 1 = male (anything else female), adc = the scale's impedance
// reading in ohms (0 = none yet). The type arguments are accepted and not used.
package com.icomon.icbodyfatalgorithms;

public class ICBodyFatAlgorithms {

    public enum ICBodyFatAlgorithmsType {
        ICBodyFatAlgorithmsTypeCN
    }

    public enum ICBodyFatAlgorithmsPeopleType {
        ICBodyFatAlgorithmsPeopleTypeNormal
    }

    public static double getBMI(double weight, int height, ICBodyFatAlgorithmsType type,
                                ICBodyFatAlgorithmsPeopleType peopleType) {
        double m = height / 100.0;
        return weight / (m * m);
    }

    /**
     * Body fat %: with an impedance reading, fat-free mass from Kyle's BIA equation (reactance
     * taken as a tenth of the resistance); without one, Deurenberg's BMI/age/sex equation.
     */
    public static double getBodyFatPercent(double weight, int height, int age, int adc, int sex,
                                           ICBodyFatAlgorithmsType type,
                                           ICBodyFatAlgorithmsPeopleType peopleType) {
        int male = sex == 1 ? 1 : 0;
        double fat;
        if (adc > 0) {
            double ffm = -4.104 + 0.518 * height * height / adc + 0.231 * weight
                    + 0.130 * (adc / 10.0) + 4.229 * male;
            fat = (weight - ffm) / weight * 100;
        } else {
            fat = 1.2 * getBMI(weight, height, type, peopleType) + 0.23 * age - 10.8 * male - 5.4;
        }
        return Math.max(5, Math.min(60, fat));
    }

    /** Fat-free mass in kg. */
    private static double ffm(double weight, int height, int age, int adc, int sex) {
        return weight * (1 - getBodyFatPercent(weight, height, age, adc, sex, null, null) / 100);
    }

    /** Taken as 85% of all body fat. */
    public static double getSubcutaneousFatPercent(double weight, int height, int age, int adc, int sex,
                                                   ICBodyFatAlgorithmsType type,
                                                   ICBodyFatAlgorithmsPeopleType peopleType) {
        return 0.85 * getBodyFatPercent(weight, height, age, adc, sex, type, peopleType);
    }

    /** Visceral fat level 1..30, rising with BMI and age (men higher). */
    public static double getVisceralFat(double weight, int height, int age, int adc, int sex,
                                        ICBodyFatAlgorithmsType type,
                                        ICBodyFatAlgorithmsPeopleType peopleType) {
        double level = (getBMI(weight, height, type, peopleType) - 13) * 0.5 + age * 0.07
                + (sex == 1 ? 2 : 0);
        return Math.max(1, Math.min(30, Math.round(level)));
    }

    /** Basal metabolic rate in kcal/day (Katch-McArdle: 370 + 21.6 x fat-free mass). */
    public static double getBMR(double weight, int height, int age, int adc, int sex,
                                ICBodyFatAlgorithmsType type,
                                ICBodyFatAlgorithmsPeopleType peopleType) {
        return 370 + 21.6 * ffm(weight, height, age, adc, sex);
    }

    /** Bone mass in kg, taken as 5.5% of fat-free mass. */
    public static double getBoneMass(double weight, int height, int age, int adc, int sex,
                                     ICBodyFatAlgorithmsType type,
                                     ICBodyFatAlgorithmsPeopleType peopleType) {
        return 0.055 * ffm(weight, height, age, adc, sex);
    }

    /** Body water %, taken as 73% of fat-free mass. */
    public static double getMoisturePercent(double weight, int height, int age, int adc, int sex,
                                            ICBodyFatAlgorithmsType type,
                                            ICBodyFatAlgorithmsPeopleType peopleType) {
        return 0.73 * ffm(weight, height, age, adc, sex) / weight * 100;
    }

    /** Protein %: fat-free mass less water and bone. */
    public static double getProtein(double weight, int height, int age, int adc, int sex,
                                    ICBodyFatAlgorithmsType type,
                                    ICBodyFatAlgorithmsPeopleType peopleType) {
        double ffm = ffm(weight, height, age, adc, sex);
        return (ffm - 0.73 * ffm - 0.055 * ffm) / weight * 100;
    }

    /** Muscle %: 70% of fat-free mass (the rest being organs and other lean tissue) less bone. */
    public static double getMusclePercent(double weight, int height, int age, int adc, int sex,
                                          ICBodyFatAlgorithmsType type,
                                          ICBodyFatAlgorithmsPeopleType peopleType) {
        double ffm = ffm(weight, height, age, adc, sex);
        return (0.70 * ffm - 0.055 * ffm) / weight * 100;
    }

    /** Skeletal muscle %, taken as 85% of all muscle. */
    public static double getSkeletalMuscle(double weight, int height, int age, int adc, int sex,
                                           ICBodyFatAlgorithmsType type,
                                           ICBodyFatAlgorithmsPeopleType peopleType) {
        return 0.85 * getMusclePercent(weight, height, age, adc, sex, type, peopleType);
    }

    /** Body age: the real age moved by half the distance of body fat from 25% (women) or 15% (men). */
    public static int getPhysicalAge(double weight, int height, int age, int adc, int sex,
                                     ICBodyFatAlgorithmsType type,
                                     ICBodyFatAlgorithmsPeopleType peopleType) {
        double healthy = sex == 1 ? 15 : 25;
        double shift = (getBodyFatPercent(weight, height, age, adc, sex, type, peopleType) - healthy) / 2;
        return (int) Math.round(age + Math.max(-10, Math.min(10, shift)));
    }
}
