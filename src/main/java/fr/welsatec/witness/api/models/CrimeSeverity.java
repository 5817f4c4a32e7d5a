/*
 * Ranks crimes in three levels weighted 1 to 3; aggravate moves one level up and stops at the top,
 * so MINOR becomes MODERATE and GRAVE stays GRAVE.
 */
package fr.welsatec.witness.api.models;

public enum CrimeSeverity {
    MINOR(1),
    MODERATE(2),
    GRAVE(3);

    private final int weight;

    CrimeSeverity(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public CrimeSeverity aggravate() {
        return switch (this) {
            case MINOR -> MODERATE;
            case MODERATE, GRAVE -> GRAVE;
        };
    }
}
