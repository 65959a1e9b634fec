package oracle.jdevimpl.profiler.io;

/**
 * Listener for catalog events.
 *
 */
public interface CatalogListener {

    /**
     * Signals the beginning of a use case, before the use case is finished.
     * @param useCase use case that has begun.
     */
    public void useCaseBegin(UseCase useCase);
    
    /**
     * Signals the end of a use case. 
     * @param useCase use case that has ended.
     */
    public void useCaseEnd(UseCase useCase);
}
