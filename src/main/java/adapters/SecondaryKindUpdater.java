package adapters;

/**
 * PrimaryKindUpdater for the secondary list, which takes focus only when it already held it.
 */
public class SecondaryKindUpdater extends PrimaryKindUpdater {

    public SecondaryKindUpdater(SecondaryKindAdapter adapter) {
        super(adapter);
        takeFreeFocus = false;
    }
}
