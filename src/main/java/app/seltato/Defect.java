/*
 * Holds one defect's id, severity, type and description; NewSeltaToCallback builds these from the
 * server's defects array into New_Qa_Check.defects.
 */
package app.seltato;

/** A single trailer defect, plain data. */
public final class Defect {
    public final int id;
    public final int severity;
    public final String type;
    public final String description;

    public Defect(int id, int severity, String type, String description) {
        this.id = id;
        this.severity = severity;
        this.type = type;
        this.description = description;
    }
}
