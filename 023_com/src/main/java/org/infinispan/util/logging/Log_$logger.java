/*
 * Turns each named runtime event into one JBoss Logging call. Each void method prepends a fixed
 * code made of "ISPN" and six digits, picks a level, passes an optional Throwable as the cause and
 * hands its arguments to printf-style formatting. Each message's text sits in a private constant
 * and is read back through a protected accessor, so a subclass can change the wording while the
 * code prefix and level stay fixed. All output goes through the Logger delegate given to the
 * constructor. Two methods log nothing: they build and return exceptions whose message is
 * formatted at once and whose first stack frame is removed.
 */
package org.infinispan.util.logging;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.ObjectName;
import javax.naming.NamingException;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import org.infinispan.CacheException;
import org.infinispan.commands.ReplicableCommand;
import org.infinispan.commands.tx.PrepareCommand;
import org.infinispan.loaders.CacheLoaderException;
import org.infinispan.loaders.bucket.Bucket;
import org.infinispan.loaders.decorators.SingletonStore;
import org.infinispan.remoting.RemoteException;
import org.infinispan.remoting.transport.Address;
import org.infinispan.transaction.LocalTransaction;
import org.infinispan.transaction.xa.GlobalTransaction;
import org.infinispan.transaction.xa.recovery.RecoveryAwareRemoteTransaction;
import org.infinispan.transaction.xa.recovery.RecoveryAwareTransaction;
import org.infinispan.util.TypedProperties;
import org.jboss.logging.BasicLogger;
import org.jboss.logging.DelegatingBasicLogger;
import org.jboss.logging.Logger;
import org.jgroups.View;

/**
 * Every public message method is final and calls the same logf overload, which takes a caller
 * marker, a level, a cause and a format. Per message, only the level, the numeric code, whether a
 * cause is passed and which arguments fill the placeholders change. Because the class extends
 * DelegatingBasicLogger, callers can also use plain BasicLogger calls such as debugf or tracef on
 * the same instance.
 */
public class Log_$logger extends DelegatingBasicLogger implements Serializable, org.infinispan.util.logging.Log, BasicLogger {

    /**
     * Fixed serial version id for the Serializable contract. Changing it makes previously
     * serialized instances of this class unreadable.
     */
    private static final long serialVersionUID = 1L;
    private static final String projectCode = "ISPN";
    /**
     * Resolves to "org.infinispan.util.logging.Log_$logger". It is passed as the first logf
     * argument, so the backend treats frames of this class as logging plumbing and reports the
     * code that called a message method as the source location.
     */
    private static final String FQCN = Log_$logger.class.getName();

    /**
     * Creates a <code>Log_$logger</code> delegating to the given logger.
     *
     * @param log the logger to which {@link BasicLogger} calls will be delegated.
     */
    public Log_$logger(final Logger log) {
        // DelegatingBasicLogger stores the given Logger in its protected log field. Every message
        // method below reads that field as super.log, so this delegate receives all output of the
        // instance.
        super(log);
    }

    /**
     * Holds only the human-readable text. The method below adds the numeric code, so text and code
     * are kept apart and either can change without touching the other.
     */
    private static final String alwaysProvideInMemoryStateDeprecated = "stateRetrieval's 'alwaysProvideInMemoryState' attribute is no longer in use, instead please make sure all instances of this named cache in the cluster have 'fetchInMemoryState' attribute enabled";

    /**
     * Configuration notices like this one take no arguments, so the stored text becomes the whole
     * format and is logged unchanged at WARN with no cause.
     */
    @Override
    public final void alwaysProvideInMemoryStateDeprecated() {
        // The code literal and the text are joined on every call, whatever level is enabled,
        // because the concatenation happens before logf is entered. Only the formatting of
        // arguments is left to the logger.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000178: " + alwaysProvideInMemoryStateDeprecated$str());
    }

    /**
     * Unlike the final public methods, these accessors are protected and overridable. A subclass
     * can return other wording, such as a translation, while the public method still supplies the
     * same code and level.
     */
    protected String alwaysProvideInMemoryStateDeprecated$str() {
        return alwaysProvideInMemoryStateDeprecated;
    }

    private static final String cannotSelectRandomMembers = "Can not select %s random members for %s";

    /**
     * The int is boxed for the varargs call and fills the first %s; the list fills the second
     * through its toString. For example, 3 and [A, B] produce "ISPN000008: Can not select 3 random
     * members for [A, B]".
     */
    @Override
    public final void cannotSelectRandomMembers(int numNeeded, List members) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000008: " + cannotSelectRandomMembers$str(), numNeeded, members);
    }

    protected String cannotSelectRandomMembers$str() {
        return cannotSelectRandomMembers;
    }

    private static final String unexpectedErrorFromResourceManager = "Unexpected error from resource manager!";

    /**
     * ERROR with the Throwable as cause and no format arguments, so the output is the fixed text
     * followed by the throwable's stack trace.
     */
    @Override
    public final void unexpectedErrorFromResourceManager(Throwable t) {
        // The third logf argument is the cause slot, which the backend prints as a stack trace
        // after the message. Methods without an exception parameter pass null there.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000110: " + unexpectedErrorFromResourceManager$str());
    }

    protected String unexpectedErrorFromResourceManager$str() {
        return unexpectedErrorFromResourceManager;
    }

    /**
     * These texts are used as printf formats, so any literal percent sign added to one must be
     * written as %% or formatting fails. This text contains none and prints as written.
     */
    private static final String notStartingEvictionThread = "wakeUpInterval is <= 0, not starting expired purge thread";

    @Override
    public final void notStartingEvictionThread() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000025: " + notStartingEvictionThread$str());
    }

    protected String notStartingEvictionThread$str() {
        return notStartingEvictionThread;
    }

    private static final String failedToRequestSegments = "Failed to request segments %s of cache %s from node %s (node will not be retried)";

    /**
     * The exception goes to the cause slot, and the three remaining arguments fill the %s slots in
     * order: segment collection, cache name, then source address. WARN, not ERROR, although the
     * text says the node will not be retried.
     */
    @Override
    public final void failedToRequestSegments(Collection segments, String cacheName, Address source, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000210: " + failedToRequestSegments$str(), segments, cacheName, source);
    }

    protected String failedToRequestSegments$str() {
        return failedToRequestSegments;
    }

    private static final String passivatingAllEntries = "Passivating all entries to disk";

    @Override
    public final void passivatingAllEntries() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000029: " + passivatingAllEntries$str());
    }

    protected String passivatingAllEntries$str() {
        return passivatingAllEntries;
    }

    private static final String problemsUnregisteringMBeans = "Problems un-registering MBeans";

    /**
     * WARN with the exception as cause and no placeholders. Only the code and the fixed text
     * precede the trace.
     */
    @Override
    public final void problemsUnregisteringMBeans(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000032: " + problemsUnregisteringMBeans$str());
    }

    protected String problemsUnregisteringMBeans$str() {
        return problemsUnregisteringMBeans;
    }

    private static final String failedLoadingKeysFromCacheStore = "Failed loading keys from cache store";

    /**
     * Code 194 covers failure to load the key set. Failure to load one value under a key is the
     * separate code 144, failedLoadingValueFromCacheStore.
     */
    @Override
    public final void failedLoadingKeysFromCacheStore(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000194: " + failedLoadingKeysFromCacheStore$str());
    }

    protected String failedLoadingKeysFromCacheStore$str() {
        return failedLoadingKeysFromCacheStore;
    }

    private static final String unableToApplyPrepare = "Unable to apply prepare %s";

    /**
     * The command object is rendered by %s and the Throwable is logged as the cause at WARN. The
     * order of the parameters (command, then throwable) is not the order of the logf arguments,
     * where the cause comes before the format.
     */
    @Override
    public final void unableToApplyPrepare(PrepareCommand pc, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000018: " + unableToApplyPrepare$str(), pc);
    }

    protected String unableToApplyPrepare$str() {
        return unableToApplyPrepare;
    }

    private static final String failedReplicatingQueue = "Failed replicating %d elements in replication queue";

    /**
     * %d needs an integral argument; the int is boxed to Integer. For example, 12 yields "Failed
     * replicating 12 elements in replication queue" at ERROR, with the throwable's trace after it.
     */
    @Override
    public final void failedReplicatingQueue(int size, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000072: " + failedReplicatingQueue$str(), size);
    }

    protected String failedReplicatingQueue$str() {
        return failedReplicatingQueue;
    }

    private static final String stoppingRpcDispatcher = "Stopping the RpcDispatcher";

    /**
     * INFO notice with no arguments or cause. Codes 78 to 82 in this class cover channel start,
     * addresses, disconnect, close problems and this dispatcher stop.
     */
    @Override
    public final void stoppingRpcDispatcher() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000082: " + stoppingRpcDispatcher$str());
    }

    protected String stoppingRpcDispatcher$str() {
        return stoppingRpcDispatcher;
    }

    private static final String errorInstantiatingJGroupsChannelLookup = "Errors instantiating [%s]! Not using a channel lookup.";

    /**
     * ERROR with cause. The class name is printed inside square brackets, e.g. "[a.b.Lookup]".
     * Code 83, wrongTypeForJGroupsChannelLookup, handles the related case where the class loads
     * but has the wrong type.
     */
    @Override
    public final void errorInstantiatingJGroupsChannelLookup(String channelLookupClassName, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000084: " + errorInstantiatingJGroupsChannelLookup$str(), channelLookupClassName);
    }

    protected String errorInstantiatingJGroupsChannelLookup$str() {
        return errorInstantiatingJGroupsChannelLookup;
    }

    private static final String retryWaitTimeIncreaseFactorDeprecated = "stateRetrieval's 'retryWaitTimeIncreaseFactor' attribute is no longer in use.";

    /**
     * One of the stateRetrieval attribute notices, codes 178 to 184 here. Codes 178 to 183 log at
     * WARN; only 184, the notice about the whole element, logs at INFO.
     */
    @Override
    public final void retryWaitTimeIncreaseFactorDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000183: " + retryWaitTimeIncreaseFactorDeprecated$str());
    }

    protected String retryWaitTimeIncreaseFactorDeprecated$str() {
        return retryWaitTimeIncreaseFactorDeprecated;
    }

    private static final String failedToUpdateAtribute = "Failed to update attribute name %s with value %s";

    /**
     * WARN without a cause, so the failure reason is not recorded, only the attribute name and the
     * value rendered by %s. The method name is spelled as declared, and callers must use that
     * spelling.
     */
    @Override
    public final void failedToUpdateAtribute(String name, Object value) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000037: " + failedToUpdateAtribute$str(), name, value);
    }

    protected String failedToUpdateAtribute$str() {
        return failedToUpdateAtribute;
    }

    private static final String unexpectedErrorInAsyncStoreCoordinator = "Unexpected error in AsyncStoreCoordinator thread. AsyncStore is dead!";

    /**
     * ERROR with the throwable as cause. The text states the store is dead, but this method only
     * logs and changes no store state.
     */
    @Override
    public final void unexpectedErrorInAsyncStoreCoordinator(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000055: " + unexpectedErrorInAsyncStoreCoordinator$str());
    }

    protected String unexpectedErrorInAsyncStoreCoordinator$str() {
        return unexpectedErrorInAsyncStoreCoordinator;
    }

    private static final String receivedMergedView = "Received new, MERGED cluster view: %s";

    /**
     * INFO, with the view rendered by %s. It shares wording with receivedClusterView, but its
     * distinct code 93 (against 94) lets log filters separate merges from ordinary view changes.
     */
    @Override
    public final void receivedMergedView(View newView) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000093: " + receivedMergedView$str(), newView);
    }

    protected String receivedMergedView$str() {
        return receivedMergedView;
    }

    private static final String errorUpdatingMembersList = "Error updating cluster member list";

    /**
     * WARN, with the parameter named cause passed to the cause slot; no placeholders.
     */
    @Override
    public final void errorUpdatingMembersList(Throwable cause) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, cause, "ISPN000197: " + errorUpdatingMembersList$str());
    }

    protected String errorUpdatingMembersList$str() {
        return errorUpdatingMembersList;
    }

    private static final String deprecatedLoaderAsStoreConfiguration = "Use of the 'loader' element to configure a store is deprecated, please use the 'store' element instead";

    /**
     * WARN with no arguments. It is one of several configuration notices that log once per call,
     * with no suppression of repeats here.
     */
    @Override
    public final void deprecatedLoaderAsStoreConfiguration() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000190: " + deprecatedLoaderAsStoreConfiguration$str());
    }

    protected String deprecatedLoaderAsStoreConfiguration$str() {
        return deprecatedLoaderAsStoreConfiguration;
    }

    private static final String receivedClusterView = "Received new cluster view: %s";

    /**
     * Code 94, INFO, view rendered by %s. See receivedMergedView for the merged-view variant with
     * code 93.
     */
    @Override
    public final void receivedClusterView(View newView) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000094: " + receivedClusterView$str(), newView);
    }

    protected String receivedClusterView$str() {
        return receivedClusterView;
    }

    private static final String staleEntriesWithoutFetchPersistentStateOrPurgeOnStartup = "Fetch persistent state and purge on startup are both disabled, cache may contain stale entries on startup";

    /**
     * WARN with no arguments or cause. The text names two settings, but this method checks
     * neither; deciding when to call it is left to the caller.
     */
    @Override
    public final void staleEntriesWithoutFetchPersistentStateOrPurgeOnStartup() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000149: " + staleEntriesWithoutFetchPersistentStateOrPurgeOnStartup$str());
    }

    protected String staleEntriesWithoutFetchPersistentStateOrPurgeOnStartup$str() {
        return staleEntriesWithoutFetchPersistentStateOrPurgeOnStartup;
    }

    private static final String unableToInvokeListenerMethod = "Unable to invoke method %s on Object instance %s - removing this target object from list of listeners!";

    /**
     * Method.toString prints the full signature, e.g. "public void p.L.onEvent(p.E)", and the
     * target is rendered by %s. The throwable is the cause. The text says the target is removed
     * from the listeners, but this method removes nothing.
     */
    @Override
    public final void unableToInvokeListenerMethod(Method m, Object target, Throwable e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000134: " + unableToInvokeListenerMethod$str(), m, target);
    }

    protected String unableToInvokeListenerMethod$str() {
        return unableToInvokeListenerMethod;
    }

    private static final String stateRetrievalConfigurationDeprecated = "The stateRetrieval configuration element has been deprecated, we\'re assuming you meant stateTransfer. Please see XML schema for more information.";

    /**
     * The escaped apostrophe \' is the same character as a plain one in Java strings. Logged at
     * INFO, unlike its WARN attribute-level siblings 178 to 183.
     */
    @Override
    public final void stateRetrievalConfigurationDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000184: " + stateRetrievalConfigurationDeprecated$str());
    }

    protected String stateRetrievalConfigurationDeprecated$str() {
        return stateRetrievalConfigurationDeprecated;
    }

    private static final String distributionManagerNotJoined = "DistributionManager not yet joined the cluster. Cannot do anything about other concurrent joiners.";

    /**
     * INFO with no arguments. Code 15, distributionManagerNotStarted, is the WARN counterpart for
     * a manager that never started.
     */
    @Override
    public final void distributionManagerNotJoined() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000014: " + distributionManagerNotJoined$str());
    }

    protected String distributionManagerNotJoined$str() {
        return distributionManagerNotJoined;
    }

    private static final String hashNumVirtualNodesDeprecated = "hash\'s 'numVirtualNodes' attribute has been deprecated. Please use hash.numSegments instead";

    /**
     * Among the hash attribute notices, codes 192 and 193 log at WARN, while 185, 186 and 187 log
     * at INFO, so a WARN threshold shows only the first group.
     */
    @Override
    public final void hashNumVirtualNodesDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000192: " + hashNumVirtualNodesDeprecated$str());
    }

    protected String hashNumVirtualNodesDeprecated$str() {
        return hashNumVirtualNodesDeprecated;
    }

    private static final String unableToRemoveEntryAfterActivation = "Unable to remove entry under %s from cache store after activation";

    /**
     * WARN with cause. The key is rendered by %s, so a key whose toString is expensive or large is
     * fully expanded into the message.
     */
    @Override
    public final void unableToRemoveEntryAfterActivation(Object key, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000214: " + unableToRemoveEntryAfterActivation$str(), key);
    }

    protected String unableToRemoveEntryAfterActivation$str() {
        return unableToRemoveEntryAfterActivation;
    }

    private static final String version = "Infinispan version: %s";

    /**
     * The parameter shadows the static field of the same name, so inside this method the bare name
     * means the argument. The text is reached only through version$str(). An argument v logs
     * "ISPN000128: Infinispan version: v" at INFO.
     */
    @Override
    public final void version(String version) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000128: " + version$str(), version);
    }

    protected String version$str() {
        return version;
    }

    private static final String failedInvalidatingRemoteCache = "Failed invalidating remote cache";

    /**
     * Logged at INFO even though it carries an exception. A WARN threshold hides both the message
     * and its trace.
     */
    @Override
    public final void failedInvalidatingRemoteCache(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, e, "ISPN000137: " + failedInvalidatingRemoteCache$str());
    }

    protected String failedInvalidatingRemoteCache$str() {
        return failedInvalidatingRemoteCache;
    }

    private static final String maxProgressingLogWritesDeprecated = "stateRetrieval's 'maxProgressingLogWrites' attribute is no longer in use.";

    @Override
    public final void maxProgressingLogWritesDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000181: " + maxProgressingLogWritesDeprecated$str());
    }

    protected String maxProgressingLogWritesDeprecated$str() {
        return maxProgressingLogWritesDeprecated;
    }

    private static final String failedToInvalidateKeys = "Error invalidating keys from L1 after rehash";

    /**
     * ERROR with cause and no placeholders. The text mentions rehash, but the method takes no key
     * list, so the affected keys appear only if the exception carries them.
     */
    @Override
    public final void failedToInvalidateKeys(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000147: " + failedToInvalidateKeys$str());
    }

    protected String failedToInvalidateKeys$str() {
        return failedToInvalidateKeys;
    }

    private static final String beforeCompletionFailed = "beforeCompletion() failed for %s";

    /**
     * ERROR. The Synchronization is rendered by %s and the throwable is the cause. Code 109 pairs
     * with afterCompletionFailed, code 111, for the other callback.
     */
    @Override
    public final void beforeCompletionFailed(Synchronization s, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000109: " + beforeCompletionFailed$str(), s);
    }

    protected String beforeCompletionFailed$str() {
        return beforeCompletionFailed;
    }

    private static final String problemPurgingExpired = "Problems encountered while purging expired";

    /**
     * ERROR with cause. Compare exceptionPurgingDataContainer, code 26, which reports a purge
     * failure at WARN.
     */
    @Override
    public final void problemPurgingExpired(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000045: " + problemPurgingExpired$str());
    }

    protected String problemPurgingExpired$str() {
        return problemPurgingExpired;
    }

    private static final String couldNotFindAttribute = "Did not find attribute %s";

    /**
     * WARN with the attribute name in the single slot and no cause.
     */
    @Override
    public final void couldNotFindAttribute(String name) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000036: " + couldNotFindAttribute$str(), name);
    }

    protected String couldNotFindAttribute$str() {
        return couldNotFindAttribute;
    }

    private static final String errorChangingSingletonStoreStatus = "Exception reported changing cache active status";

    /**
     * The parameter type restricts callers to the nested PushStateException of SingletonStore. It
     * is passed as the cause at ERROR.
     */
    @Override
    public final void errorChangingSingletonStoreStatus(SingletonStore.PushStateException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000058: " + errorChangingSingletonStoreStatus$str());
    }

    protected String errorChangingSingletonStoreStatus$str() {
        return errorChangingSingletonStoreStatus;
    }

    private static final String unableToClearAsyncStore = "Clear() operation in async store could not be performed";

    /**
     * ERROR with no cause or arguments, so the reason for the failed clear is not recorded by this
     * call.
     */
    @Override
    public final void unableToClearAsyncStore() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000057: " + unableToClearAsyncStore$str());
    }

    protected String unableToClearAsyncStore$str() {
        return unableToClearAsyncStore;
    }

    private static final String couldNotInvokeSetOnAttribute = "Could not invoke set on attribute %s with value %s";

    /**
     * WARN with no cause. The attribute name fills the first %s and the value, rendered by %s,
     * fills the second.
     */
    @Override
    public final void couldNotInvokeSetOnAttribute(String attributeName, Object value) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000044: " + couldNotInvokeSetOnAttribute$str(), attributeName, value);
    }

    protected String couldNotInvokeSetOnAttribute$str() {
        return couldNotInvokeSetOnAttribute;
    }

    private static final String retrievingTm = "Retrieving transaction manager %s";

    /**
     * INFO. The transaction manager is rendered by %s, so the output shows whatever its toString
     * returns.
     */
    @Override
    public final void retrievingTm(TransactionManager tm) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000107: " + retrievingTm$str(), tm);
    }

    protected String retrievingTm$str() {
        return retrievingTm;
    }

    private static final String unbindingDummyTmFailed = "Unbinding of DummyTransactionManager failed";

    /**
     * ERROR with the NamingException as cause and no placeholders.
     */
    @Override
    public final void unbindingDummyTmFailed(NamingException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000113: " + unbindingDummyTmFailed$str());
    }

    protected String unbindingDummyTmFailed$str() {
        return unbindingDummyTmFailed;
    }

    private static final String fallingBackToDummyTm = "Falling back to DummyTransactionManager from Infinispan";

    /**
     * WARN with no arguments. Codes 104 to 108 here cover the transaction-manager lookup path:
     * this fallback, JNDI context failure, factory invocation failure, retrieval and enlistment.
     */
    @Override
    public final void fallingBackToDummyTm() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000104: " + fallingBackToDummyTm$str());
    }

    protected String fallingBackToDummyTm$str() {
        return fallingBackToDummyTm;
    }

    private static final String segmentsRequestedByNodeWithOlderTopology = "Segments were requested by node %s with topology %d, older than the local topology (%d)";

    /**
     * WARN, no cause. Both ids are ints formatted with %d. For example, node A, 4 and 6 produce
     * "Segments were requested by node A with topology 4, older than the local topology (6)". Code
     * 211 is the same check for transactions.
     */
    @Override
    public final void segmentsRequestedByNodeWithOlderTopology(Address node, int requestTopologyId, int localTopologyId) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000212: " + segmentsRequestedByNodeWithOlderTopology$str(), node, requestTopologyId, localTopologyId);
    }

    protected String segmentsRequestedByNodeWithOlderTopology$str() {
        return segmentsRequestedByNodeWithOlderTopology;
    }

    private static final String rebalanceError = "Error during rebalance for cache %s on node %s";

    /**
     * The cause is the last parameter but goes into the third logf position; cacheName and node
     * fill the two %s slots, in that order.
     */
    @Override
    public final void rebalanceError(String cacheName, Address node, Throwable cause) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, cause, "ISPN000195: " + rebalanceError$str(), cacheName, node);
    }

    protected String rebalanceError$str() {
        return rebalanceError;
    }

    private static final String errorEnlistingResource = "Error enlisting resource";

    /**
     * ERROR with the XAException as cause. Compare errorCommittingTx, code 112, which logs an
     * XAException at WARN.
     */
    @Override
    public final void errorEnlistingResource(XAException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000108: " + errorEnlistingResource$str());
    }

    protected String errorEnlistingResource$str() {
        return errorEnlistingResource;
    }

    private static final String transactionsRequestedByNodeWithOlderTopology = "Transactions were requested by node %s with topology %d, older than the local topology (%d)";

    @Override
    public final void transactionsRequestedByNodeWithOlderTopology(Address node, int requestTopologyId, int localTopologyId) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000211: " + transactionsRequestedByNodeWithOlderTopology$str(), node, requestTopologyId, localTopologyId);
    }

    protected String transactionsRequestedByNodeWithOlderTopology$str() {
        return transactionsRequestedByNodeWithOlderTopology;
    }

    private static final String unableToInvokeWebsphereStaticGetTmMethod = "Found WebSphere TransactionManager factory class [%s], but couldn\'t invoke its static \'getTransactionManager\' method";

    /**
     * Unlike most methods here, the exception comes first in the parameters. It still goes to the
     * cause slot, and className fills the square brackets of the ERROR message.
     */
    @Override
    public final void unableToInvokeWebsphereStaticGetTmMethod(Exception ex, String className) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, ex, "ISPN000106: " + unableToInvokeWebsphereStaticGetTmMethod$str(), className);
    }

    protected String unableToInvokeWebsphereStaticGetTmMethod$str() {
        return unableToInvokeWebsphereStaticGetTmMethod;
    }

    private static final String unableToCopyEntryForUpdate = "Detected write skew on key [%s]. Another process has changed the entry since we last read it! Unable to copy entry for update.";

    /**
     * WARN with no cause; the key is rendered by %s. The text reports a write skew, but this
     * method only logs and neither throws nor rolls back.
     */
    @Override
    public final void unableToCopyEntryForUpdate(Object key) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000005: " + unableToCopyEntryForUpdate$str(), key);
    }

    protected String unableToCopyEntryForUpdate$str() {
        return unableToCopyEntryForUpdate;
    }

    private static final String executionError = "Execution error";

    /**
     * ERROR with the throwable as cause and the two-word text as the only message, so the code 136
     * is what identifies it.
     */
    @Override
    public final void executionError(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000136: " + executionError$str());
    }

    protected String executionError$str() {
        return executionError;
    }

    private static final String unableToConvertStringPropertyToInt = "Unable to convert string property [%s] to an int! Using default value of %d";

    /**
     * The raw string goes in brackets and the int default in %d. For example, "abc" and 10 give
     * "Unable to convert string property [abc] to an int! Using default value of 10". Codes 123
     * and 124 are the long and boolean variants.
     */
    @Override
    public final void unableToConvertStringPropertyToInt(String value, int defaultValue) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000122: " + unableToConvertStringPropertyToInt$str(), value, defaultValue);
    }

    protected String unableToConvertStringPropertyToInt$str() {
        return unableToConvertStringPropertyToInt;
    }

    private static final String customInterceptorExpectsInjection = "Custom interceptor %s has used @Inject, @Start or @Stop. These methods will not be processed. Please extend org.infinispan.interceptors.base.BaseCustomInterceptor instead, and your custom interceptor will have access to a cache and cacheManager.  Override stop() and start() for lifecycle methods.";

    /**
     * ERROR with no cause. The interceptor's fully qualified class name fills the one %s at the
     * start of a long fixed text.
     */
    @Override
    public final void customInterceptorExpectsInjection(String customInterceptorFQCN) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000173: " + customInterceptorExpectsInjection$str(), customInterceptorFQCN);
    }

    protected String customInterceptorExpectsInjection$str() {
        return customInterceptorExpectsInjection;
    }

    private static final String warnXsiteBackupFailed = "Problems backing up data for cache %s to site %s: %s";

    /**
     * Parameters fill the slots by position, so the second parameter, named key, is printed as the
     * site and the third after the colon. For example, ("c1", "siteB", err) gives "Problems
     * backing up data for cache c1 to site siteB: err" at WARN.
     */
    @Override
    public final void warnXsiteBackupFailed(String cacheName, String key, Object value) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000202: " + warnXsiteBackupFailed$str(), cacheName, key, value);
    }

    protected String warnXsiteBackupFailed$str() {
        return warnXsiteBackupFailed;
    }

    private static final String couldNotRollbackPrepared1PcTransaction = "Could not rollback prepared 1PC transaction. This transaction will be rolled back by the recovery process, if enabled. Transaction: %s";

    /**
     * WARN. The local transaction is rendered by %s at the end of the text, and the parameter e1
     * is the cause.
     */
    @Override
    public final void couldNotRollbackPrepared1PcTransaction(LocalTransaction localTransaction, Throwable e1) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e1, "ISPN000141: " + couldNotRollbackPrepared1PcTransaction$str(), localTransaction);
    }

    protected String couldNotRollbackPrepared1PcTransaction$str() {
        return couldNotRollbackPrepared1PcTransaction;
    }

    private static final String randomCacheModeSynonymsDeprecated = "%s has been deprecated as a synonym for %s. Use one of %s instead";

    /**
     * Three slots filled in order. For example, "X", "Y" and [A, B] give "X has been deprecated as
     * a synonym for Y. Use one of [A, B] instead" at WARN.
     */
    @Override
    public final void randomCacheModeSynonymsDeprecated(String candidate, String mode, List synonyms) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000177: " + randomCacheModeSynonymsDeprecated$str(), candidate, mode, synonyms);
    }

    protected String randomCacheModeSynonymsDeprecated$str() {
        return randomCacheModeSynonymsDeprecated;
    }

    private static final String mbeansSuccessfullyRegistered = "MBeans were successfully registered to the platform MBean server.";

    /**
     * INFO confirmation with no arguments. Failures to register use codes 198 to 200, which are
     * also INFO.
     */
    @Override
    public final void mbeansSuccessfullyRegistered() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000031: " + mbeansSuccessfullyRegistered$str());
    }

    protected String mbeansSuccessfullyRegistered$str() {
        return mbeansSuccessfullyRegistered;
    }

    private static final String distributionManagerNotStarted = "DistributionManager not started after waiting up to 5 minutes! Not rehashing!";

    /**
     * The five minutes is part of the fixed text, not a parameter. Nothing here measures or
     * enforces that wait.
     */
    @Override
    public final void distributionManagerNotStarted() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000015: " + distributionManagerNotStarted$str());
    }

    protected String distributionManagerNotStarted$str() {
        return distributionManagerNotStarted;
    }

    private static final String ignoringManagedAttribute = "Method name %s doesn\'t start with \"get\", \"set\", or \"is\" but is annotated with @ManagedAttribute: will be ignored";

    /**
     * The text escapes its double quotes with \", so the output shows "get", "set" and "is" in
     * quotes around the method name's slot.
     */
    @Override
    public final void ignoringManagedAttribute(String methodName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000038: " + ignoringManagedAttribute$str(), methodName);
    }

    protected String ignoringManagedAttribute$str() {
        return ignoringManagedAttribute;
    }

    private static final String unableToConvertStringPropertyToBoolean = "Unable to convert string property [%s] to a boolean! Using default value of %b";

    /**
     * %b prints true or false for a Boolean. For example, "yes" and false give "... [yes] to a
     * boolean! Using default value of false".
     */
    @Override
    public final void unableToConvertStringPropertyToBoolean(String value, boolean defaultValue) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000124: " + unableToConvertStringPropertyToBoolean$str(), value, defaultValue);
    }

    protected String unableToConvertStringPropertyToBoolean$str() {
        return unableToConvertStringPropertyToBoolean;
    }

    /**
     * The field name carries a suffix because two overloads of unableToRegisterMBeans exist and
     * each needs its own text. Suffix 0 goes with the no-argument form (code 198), suffix 1 with
     * the cache-name form (code 199).
     */
    private static final String unableToRegisterMBeans0 = "Unable to register MBeans for default cache";

    @Override
    public final void unableToRegisterMBeans() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000198: " + unableToRegisterMBeans0$str());
    }

    protected String unableToRegisterMBeans0$str() {
        return unableToRegisterMBeans0;
    }

    /**
     * INFO with no arguments. The text describes a configuration combination that this method does
     * not inspect.
     */
    private static final String passivationWithoutEviction = "Passivation configured without an eviction policy being selected. Only manually evicted entities will be passivated.";

    @Override
    public final void passivationWithoutEviction() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000152: " + passivationWithoutEviction$str());
    }

    protected String passivationWithoutEviction$str() {
        return passivationWithoutEviction;
    }

    private static final String msgOrMsgBufferEmpty = "Message or message buffer is null or empty.";

    /**
     * ERROR with no cause or arguments, so the output cannot tell whether the message or its
     * buffer was the missing part.
     */
    @Override
    public final void msgOrMsgBufferEmpty() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000077: " + msgOrMsgBufferEmpty$str());
    }

    protected String msgOrMsgBufferEmpty$str() {
        return msgOrMsgBufferEmpty;
    }

    private static final String disconnectAndCloseJGroups = "Disconnecting and closing JGroups Channel";

    /**
     * INFO with no arguments. Codes 78 (start), 79 (addresses) and 80 (this disconnect) trace a
     * channel's lifecycle in the log.
     */
    @Override
    public final void disconnectAndCloseJGroups() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000080: " + disconnectAndCloseJGroups$str());
    }

    protected String disconnectAndCloseJGroups$str() {
        return disconnectAndCloseJGroups;
    }

    private static final String unableToRegisterMBeans1 = "Unable to register MBeans for named cache %s";

    /**
     * Overload with the cache name in the %s slot and code 199. The no-argument overload uses code
     * 198.
     */
    @Override
    public final void unableToRegisterMBeans(String cacheName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000199: " + unableToRegisterMBeans1$str(), cacheName);
    }

    protected String unableToRegisterMBeans1$str() {
        return unableToRegisterMBeans1;
    }

    private static final String startingJGroupsChannel = "Starting JGroups Channel";

    @Override
    public final void startingJGroupsChannel() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000078: " + startingJGroupsChannel$str());
    }

    protected String startingJGroupsChannel$str() {
        return startingJGroupsChannel;
    }

    private static final String queriedAttributeNotFound = "Did not find queried attribute with name %s";

    /**
     * WARN with the attribute name only. Code 36, couldNotFindAttribute, has similar text but a
     * different code, so filters must match both.
     */
    @Override
    public final void queriedAttributeNotFound(String attributeName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000042: " + queriedAttributeNotFound$str(), attributeName);
    }

    protected String queriedAttributeNotFound$str() {
        return queriedAttributeNotFound;
    }

    private static final String unableToLoadFromCacheLoader = "Unable to load %s from cache loader";

    /**
     * Code 1, WARN. The key is rendered by %s and the CacheLoaderException goes to the cause slot.
     */
    @Override
    public final void unableToLoadFromCacheLoader(Object key, CacheLoaderException cle) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, cle, "ISPN000001: " + unableToLoadFromCacheLoader$str(), key);
    }

    protected String unableToLoadFromCacheLoader$str() {
        return unableToLoadFromCacheLoader;
    }

    private static final String errorCreatingChannelFromXML = "Error while trying to create a channel using config XML: %s";

    /**
     * ERROR with no cause. Only the config value is recorded, so the underlying parse or channel
     * error is not in this entry. Code 86 is the XML variant, 85 the files variant and 87 the
     * string variant.
     */
    @Override
    public final void errorCreatingChannelFromXML(String cfg) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000086: " + errorCreatingChannelFromXML$str(), cfg);
    }

    protected String errorCreatingChannelFromXML$str() {
        return errorCreatingChannelFromXML;
    }

    private static final String errorCreatingChannelFromConfigString = "Error while trying to create a channel using config string: %s";

    /**
     * Same shape as the XML variant but code 87, so the code in the log tells which configuration
     * source was tried.
     */
    @Override
    public final void errorCreatingChannelFromConfigString(String cfg) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000087: " + errorCreatingChannelFromConfigString$str(), cfg);
    }

    protected String errorCreatingChannelFromConfigString$str() {
        return errorCreatingChannelFromConfigString;
    }

    private static final String couldNotExecuteCancellationLocally = "Could not execute cancelation command locally %s";

    /**
     * The text ends with "locally " followed directly by %s, so the message argument is appended
     * after one space with no punctuation.
     */
    @Override
    public final void couldNotExecuteCancellationLocally(String message) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000206: " + couldNotExecuteCancellationLocally$str(), message);
    }

    protected String couldNotExecuteCancellationLocally$str() {
        return couldNotExecuteCancellationLocally;
    }

    private static final String initialRetryWaitTimeDeprecated = "stateRetrieval's 'initialRetryWaitTime' attribute is no longer in use.";

    @Override
    public final void initialRetryWaitTimeDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000179: " + initialRetryWaitTimeDeprecated$str());
    }

    protected String initialRetryWaitTimeDeprecated$str() {
        return initialRetryWaitTimeDeprecated;
    }

    private static final String errorMarshallingObject = "Exception while marshalling object";

    /**
     * ERROR with the IOException as cause and no placeholder for the object, so the object being
     * marshalled is not named in the output.
     */
    @Override
    public final void errorMarshallingObject(IOException ioe) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, ioe, "ISPN000065: " + errorMarshallingObject$str());
    }

    protected String errorMarshallingObject$str() {
        return errorMarshallingObject;
    }

    private static final String unableToRollbackGlobalTx = "Unable to roll back global transaction %s";

    /**
     * WARN. The global transaction is rendered by %s and the throwable is the cause.
     */
    @Override
    public final void unableToRollbackGlobalTx(GlobalTransaction gtx, Throwable e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000102: " + unableToRollbackGlobalTx$str(), gtx);
    }

    protected String unableToRollbackGlobalTx$str() {
        return unableToRollbackGlobalTx;
    }

    private static final String failedToRecoverClusterState = "Failed to recover cluster state after the current node became the coordinator";

    /**
     * ERROR with cause and no placeholders.
     */
    @Override
    public final void failedToRecoverClusterState(Throwable cause) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, cause, "ISPN000196: " + failedToRecoverClusterState$str());
    }

    protected String failedToRecoverClusterState$str() {
        return failedToRecoverClusterState;
    }

    private static final String consistentHashDeprecated = "hash\'s 'consistentHash' attribute has been deprecated. Please use hash.consistentHashFactory instead";

    @Override
    public final void consistentHashDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000193: " + consistentHashDeprecated$str());
    }

    protected String consistentHashDeprecated$str() {
        return consistentHashDeprecated;
    }

    private static final String failedLoadingValueFromCacheStore = "Failed loading value for key %s from cache store";

    /**
     * Code 144 covers a single key, which fills the %s slot; code 194 covers loading the key set.
     * Both are WARN with cause.
     */
    @Override
    public final void failedLoadingValueFromCacheStore(Object key, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000144: " + failedLoadingValueFromCacheStore$str(), key);
    }

    protected String failedLoadingValueFromCacheStore$str() {
        return failedLoadingValueFromCacheStore;
    }

    private static final String unexpectedErrorInAsyncProcessor = "Unexpected error";

    /**
     * The text is just "Unexpected error", the same wording as several generic messages here. Only
     * the code 51 identifies which component failed.
     */
    @Override
    public final void unexpectedErrorInAsyncProcessor(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000051: " + unexpectedErrorInAsyncProcessor$str());
    }

    protected String unexpectedErrorInAsyncProcessor$str() {
        return unexpectedErrorInAsyncProcessor;
    }

    private static final String remoteException = "Received exception from %s, see cause for remote stack trace";

    /**
     * Builds an exception rather than logging, and nothing is written to the log. The caller
     * decides whether to throw the result, usually as "throw log.remoteException(sender, e)".
     */
    @Override
    public final RemoteException remoteException(Address sender, Exception e) {
        // String.format runs immediately with the default locale, not deferred like logf. The
        // sender fills the single %s, and e becomes the new exception's cause instead of being
        // logged.
        RemoteException result = new RemoteException(String.format("ISPN000217: " + remoteException$str(), sender), e);
        StackTraceElement[] st = result.getStackTrace();
        // The first frame of a fresh exception's trace is this factory method. Copying from index
        // 1 drops it, so the trace starts at the caller. For example, 5 frames [remoteException,
        // caller, ...] become 4 frames starting at the caller.
        result.setStackTrace(Arrays.copyOfRange(st, 1, st.length));
        // Returned rather than thrown. The trimmed trace points at the line that called this
        // method, which is also where a throw expression would sit.
        return result;
    }

    protected String remoteException$str() {
        return remoteException;
    }

    private static final String stopBeforeDestroyFailed = "Needed to call stop() before destroying but stop() threw exception. Proceeding to destroy";

    @Override
    public final void stopBeforeDestroyFailed(CacheException e) {
        // WARN with the CacheException as cause. The text says destruction proceeds, but this
        // method only logs.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000127: " + stopBeforeDestroyFailed$str());
    }

    protected String stopBeforeDestroyFailed$str() {
        return stopBeforeDestroyFailed;
    }

    private static final String missingListPreparedTransactions = "Missing the list of prepared transactions from node %s. Received response is %s";

    @Override
    public final void missingListPreparedTransactions(Object key, Object value) {
        // Parameters fill the slots by position, so the one named key is printed as the node and
        // the one named value as the response, both rendered by %s.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000116: " + missingListPreparedTransactions$str(), key, value);
    }

    protected String missingListPreparedTransactions$str() {
        return missingListPreparedTransactions;
    }

    private static final String failedToCloseResource = "Unexpected error closing resource";

    @Override
    public final void failedToCloseResource(Throwable e) {
        // WARN with the throwable as cause and no name of the resource.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000175: " + failedToCloseResource$str());
    }

    protected String failedToCloseResource$str() {
        return failedToCloseResource;
    }

    private static final String couldNotInitializeModule = "Module %s loaded, but could not be initialized";

    @Override
    public final void couldNotInitializeModule(Object key, Exception ex) {
        // Parameters fill the slots by position, so the argument named key is printed as the
        // module name. The exception is the cause at WARN.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, ex, "ISPN000119: " + couldNotInitializeModule$str(), key);
    }

    protected String couldNotInitializeModule$str() {
        return couldNotInitializeModule;
    }

    private static final String readManagedAttributeAlreadyPresent = "Not adding annotated method %s since we already have read attribute";

    @Override
    public final void readManagedAttributeAlreadyPresent(Method m) {
        // Takes a Method, printed with its full signature. The write counterpart, code 41, takes
        // only a method name String, so the two messages show different detail.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000040: " + readManagedAttributeAlreadyPresent$str(), m);
    }

    protected String readManagedAttributeAlreadyPresent$str() {
        return readManagedAttributeAlreadyPresent;
    }

    private static final String exceptionPurgingDataContainer = "Caught exception purging data container!";

    @Override
    public final void exceptionPurgingDataContainer(Exception e) {
        // WARN with cause; compare problemPurgingExpired, code 45, at ERROR.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000026: " + exceptionPurgingDataContainer$str());
    }

    protected String exceptionPurgingDataContainer$str() {
        return exceptionPurgingDataContainer;
    }

    private static final String rehashCommandReceivedOnNonDistributedCache = "Rehash command received on non-distributed cache. All the nodes in the cluster should be using the same configuration.";

    @Override
    public final void rehashCommandReceivedOnNonDistributedCache() {
        // The only FATAL level used in this class, so this message passes any threshold short of
        // OFF. No arguments or cause.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.FATAL, null, "ISPN000150: " + rehashCommandReceivedOnNonDistributedCache$str());
    }

    protected String rehashCommandReceivedOnNonDistributedCache$str() {
        return rehashCommandReceivedOnNonDistributedCache;
    }

    private static final String joinRehashAborted = "%s aborted join rehash after %s!";

    @Override
    public final void joinRehashAborted(Address self, String duration) {
        // The duration arrives already formatted as a String. For example, node A and "2 seconds"
        // give "A aborted join rehash after 2 seconds!" at INFO. Code 131 is the completed
        // counterpart.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000132: " + joinRehashAborted$str(), self, duration);
    }

    protected String joinRehashAborted$str() {
        return joinRehashAborted;
    }

    private static final String unableToUseJGroupsPropertiesProvided = "Unable to use any JGroups configuration mechanisms provided in properties %s. Using default JGroups configuration!";

    @Override
    public final void unableToUseJGroupsPropertiesProvided(TypedProperties props) {
        // INFO. The properties object is rendered by %s, so every property it holds appears in the
        // log line.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000088: " + unableToUseJGroupsPropertiesProvided$str(), props);
    }

    protected String unableToUseJGroupsPropertiesProvided$str() {
        return unableToUseJGroupsPropertiesProvided;
    }

    private static final String unableToConvertStringPropertyToLong = "Unable to convert string property [%s] to a long! Using default value of %d";

    @Override
    public final void unableToConvertStringPropertyToLong(String value, long defaultValue) {
        // The long default is boxed to Long for %d. For example, "x1" and 60000 give "... [x1] to
        // a long! Using default value of 60000".
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000123: " + unableToConvertStringPropertyToLong$str(), value, defaultValue);
    }

    protected String unableToConvertStringPropertyToLong$str() {
        return unableToConvertStringPropertyToLong;
    }

    private static final String hashRehashEnabledDeprecated = "hash\'s 'rehashEnabled' attribute has been deprecated. Please use stateTransfer.fetchInMemoryState instead";

    @Override
    public final void hashRehashEnabledDeprecated() {
        // INFO, unlike the WARN hash notices 192 and 193.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000185: " + hashRehashEnabledDeprecated$str());
    }

    protected String hashRehashEnabledDeprecated$str() {
        return hashRehashEnabledDeprecated;
    }

    private static final String logFlushTimeoutDeprecated = "stateRetrieval's 'logFlushTimeout' attribute is no longer in use.";

    @Override
    public final void logFlushTimeoutDeprecated() {
        // WARN stateRetrieval notice, code 180, no arguments.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000180: " + logFlushTimeoutDeprecated$str());
    }

    protected String logFlushTimeoutDeprecated$str() {
        return logFlushTimeoutDeprecated;
    }

    private static final String couldNotRegisterObjectName = "Could not register object with name: %s";

    @Override
    public final void couldNotRegisterObjectName(ObjectName objectName, InstanceAlreadyExistsException e) {
        // INFO with the InstanceAlreadyExistsException as cause. The ObjectName is rendered by %s,
        // so a duplicate registration is visible only at INFO or lower thresholds.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, e, "ISPN000138: " + couldNotRegisterObjectName$str(), objectName);
    }

    protected String couldNotRegisterObjectName$str() {
        return couldNotRegisterObjectName;
    }

    private static final String ignoringException = "Invocation of %s threw an exception %s. Exception is ignored.";

    @Override
    public final void ignoringException(String methodName, String exceptionName, Throwable t) {
        // Both the exception's name as a String and the throwable itself are given. The name
        // appears in the text and the throwable's trace follows it.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000120: " + ignoringException$str(), methodName, exceptionName);
    }

    protected String ignoringException$str() {
        return ignoringException;
    }

    private static final String couldNotLoadModuleAtUrl = "Could not load module at URL %s";

    @Override
    public final void couldNotLoadModuleAtUrl(URL url, Exception ex) {
        // WARN. URL.toString renders the full URL in the slot, and the exception is the cause.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, ex, "ISPN000118: " + couldNotLoadModuleAtUrl$str(), url);
    }

    protected String couldNotLoadModuleAtUrl$str() {
        return couldNotLoadModuleAtUrl;
    }

    private static final String unableToProcessAsyncModifications = "Unable to process some async modifications after %d retries!";

    @Override
    public final void unableToProcessAsyncModifications(int retries) {
        // The retry count is an int formatted with %d. For example, 3 gives "Unable to process
        // some async modifications after 3 retries!".
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000053: " + unableToProcessAsyncModifications$str(), retries);
    }

    protected String unableToProcessAsyncModifications$str() {
        return unableToProcessAsyncModifications;
    }

    private static final String propertyCouldNotBeReplaced = "Property %s could not be replaced as intended!";

    @Override
    public final void propertyCouldNotBeReplaced(String line) {
        // The parameter named line fills the property slot unchanged, so the whole string passed
        // in appears between "Property" and "could not".
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000003: " + propertyCouldNotBeReplaced$str(), line);
    }

    protected String propertyCouldNotBeReplaced$str() {
        return propertyCouldNotBeReplaced;
    }

    private static final String recoveryIgnored = "Recovery call will be ignored as recovery is disabled. More on recovery: http://community.jboss.org/docs/DOC-16646";

    /**
     * WARN with no arguments. The reference in the text is part of the fixed message and is not
     * formatted.
     */
    @Override
    public final void recoveryIgnored() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000115: " + recoveryIgnored$str());
    }

    protected String recoveryIgnored$str() {
        return recoveryIgnored;
    }

    private static final String unableToRegisterCacheManagerMBeans = "Unable to register MBeans for cache manager";

    /**
     * INFO, code 200, completing the MBean registration failures alongside 198 (default cache) and
     * 199 (named cache).
     */
    @Override
    public final void unableToRegisterCacheManagerMBeans() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000200: " + unableToRegisterCacheManagerMBeans$str());
    }

    protected String unableToRegisterCacheManagerMBeans$str() {
        return unableToRegisterCacheManagerMBeans;
    }

    private static final String errorProcessing2pcCommitCommand = "Error while processing a commit in a two-phase transaction";

    /**
     * Code 188 is for a commit in two-phase transactions and code 97 for a prepare in single-phase
     * ones; both are ERROR with the throwable as cause.
     */
    @Override
    public final void errorProcessing2pcCommitCommand(Throwable e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000188: " + errorProcessing2pcCommitCommand$str());
    }

    protected String errorProcessing2pcCommitCommand$str() {
        return errorProcessing2pcCommitCommand;
    }

    private static final String unableToLoadClass = "Unable to load %s from any of the following classloaders: %s";

    /**
     * The class-loader list arrives as one String, so its format is whatever the caller built. The
     * class name fills the first slot and the throwable is the cause at ERROR.
     */
    @Override
    public final void unableToLoadClass(String classname, String classloaders, Throwable cause) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, cause, "ISPN000213: " + unableToLoadClass$str(), classname, classloaders);
    }

    protected String unableToLoadClass$str() {
        return unableToLoadClass;
    }

    private static final String problemsRemovingFile = "Had problems removing file %s";

    /**
     * File.toString returns the path as given, relative or absolute, so the logged path matches
     * how the File was built. WARN with no cause.
     */
    @Override
    public final void problemsRemovingFile(File f) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000059: " + problemsRemovingFile$str(), f);
    }

    protected String problemsRemovingFile$str() {
        return problemsRemovingFile;
    }

    private static final String fieldNotFound = "Field %s not found!!";

    /**
     * WARN with the field name only. The text ends with a double exclamation mark.
     */
    @Override
    public final void fieldNotFound(String fieldName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000002: " + fieldNotFound$str(), fieldName);
    }

    protected String fieldNotFound$str() {
        return fieldNotFound;
    }

    private static final String cacheViewRollbackIdMismatch = "Rolling back to cache view %d, but last committed view is %d";

    /**
     * The first parameter fills "Rolling back to cache view %d" and the second fills "last
     * committed view is %d". For example, 5 and 7 give "Rolling back to cache view 5, but last
     * committed view is 7".
     */
    @Override
    public final void cacheViewRollbackIdMismatch(int committedViewId, int committedView) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000164: " + cacheViewRollbackIdMismatch$str(), committedViewId, committedView);
    }

    protected String cacheViewRollbackIdMismatch$str() {
        return cacheViewRollbackIdMismatch;
    }

    private static final String unableToPassivateEntry = "Unable to passivate entry under %s";

    /**
     * WARN; the key is rendered by %s and the exception is the cause.
     */
    @Override
    public final void unableToPassivateEntry(Object key, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000028: " + unableToPassivateEntry$str(), key);
    }

    protected String unableToPassivateEntry$str() {
        return unableToPassivateEntry;
    }

    private static final String failedToRetrieveTransactionsForSegments = "Failed to retrieve transactions for segments %s of cache %s from node %s (node will not be retried)";

    /**
     * Code 209 covers transactions and code 210 covers segment data. Both are WARN with the
     * segment collection, cache name and source in that order.
     */
    @Override
    public final void failedToRetrieveTransactionsForSegments(Collection segments, String cacheName, Address source, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000209: " + failedToRetrieveTransactionsForSegments$str(), segments, cacheName, source);
    }

    protected String failedToRetrieveTransactionsForSegments$str() {
        return failedToRetrieveTransactionsForSegments;
    }

    /**
     * The text ends with a trailing space, which is logged as part of the message before the
     * cause's trace.
     */
    private static final String localExecutionFailed = "Failed local execution ";

    @Override
    public final void localExecutionFailed(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000007: " + localExecutionFailed$str());
    }

    protected String localExecutionFailed$str() {
        return localExecutionFailed;
    }

    private static final String cacheManagerAlreadyRegistered = "There\'s already an cache manager instance registered under \'%s\' JMX domain. If you want to allow multiple instances configured with same JMX domain enable \'allowDuplicateDomains\' attribute in \'globalJmxStatistics\' config element";

    /**
     * ERROR with no cause. The JMX domain fills the first quoted slot; the second quoted name in
     * the text is fixed.
     */
    @Override
    public final void cacheManagerAlreadyRegistered(String jmxDomain) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000034: " + cacheManagerAlreadyRegistered$str(), jmxDomain);
    }

    protected String cacheManagerAlreadyRegistered$str() {
        return cacheManagerAlreadyRegistered;
    }

    private static final String warnStrictPeerToPeerWithInjectedChannel = "Strict peer-to-peer is enabled but the JGroups channel was started externally - this is very likely to result in RPC timeout errors on startup";

    /**
     * Logged at INFO although the method name starts with "warn", so a WARN threshold hides it.
     */
    @Override
    public final void warnStrictPeerToPeerWithInjectedChannel() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000171: " + warnStrictPeerToPeerWithInjectedChannel$str());
    }

    protected String warnStrictPeerToPeerWithInjectedChannel$str() {
        return warnStrictPeerToPeerWithInjectedChannel;
    }

    private static final String unableToAcquireLockToPurgeStore = "Unable to acquire global lock to purge cache store";

    /**
     * WARN with no arguments, so the store and lock involved are not named in the entry.
     */
    @Override
    public final void unableToAcquireLockToPurgeStore() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000061: " + unableToAcquireLockToPurgeStore$str());
    }

    protected String unableToAcquireLockToPurgeStore$str() {
        return unableToAcquireLockToPurgeStore;
    }

    /**
     * Explicit argument indexes reorder the output. With arguments (gtx, keys, self), keys print
     * first, then the transaction, then the node, e.g. "Unable to unlock keys [k1] for transaction
     * T after they were rebalanced off node A".
     */
    private static final String unableToUnlockRebalancedKeys = "Unable to unlock keys %2$s for transaction %1$s after they were rebalanced off node %3$s";

    /**
     * The parameter order must stay (gtx, keys, self) to match the indexes %1$s, %2$s and %3$s.
     * Reordering the arguments without changing the text would swap the printed values.
     */
    @Override
    public final void unableToUnlockRebalancedKeys(GlobalTransaction gtx, List keys, Address self, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000154: " + unableToUnlockRebalancedKeys$str(), gtx, keys, self);
    }

    protected String unableToUnlockRebalancedKeys$str() {
        return unableToUnlockRebalancedKeys;
    }

    private static final String unableToInvokeGetterOnConfiguration = "Unable to invoke getter %s on Configuration.class!";

    /**
     * WARN; the Method's toString fills the slot and the exception is the cause.
     */
    @Override
    public final void unableToInvokeGetterOnConfiguration(Method getter, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000125: " + unableToInvokeGetterOnConfiguration$str(), getter);
    }

    protected String unableToInvokeGetterOnConfiguration$str() {
        return unableToInvokeGetterOnConfiguration;
    }

    private static final String couldNotFindDescriptionField = "Could not reflect field description of this class. Was it removed?";

    @Override
    public final void couldNotFindDescriptionField() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000035: " + couldNotFindDescriptionField$str());
    }

    protected String couldNotFindDescriptionField$str() {
        return couldNotFindDescriptionField;
    }

    private static final String couldNotAcquireSharedLock = "Couldn\'t acquire shared lock";

    /**
     * INFO with no arguments, so a failed shared-lock attempt is visible only at INFO or lower.
     */
    @Override
    public final void couldNotAcquireSharedLock() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000019: " + couldNotAcquireSharedLock$str());
    }

    protected String couldNotAcquireSharedLock$str() {
        return couldNotAcquireSharedLock;
    }

    private static final String unfinishedTransactionsRemain = "Stopping, but there are %s local transactions and %s remote transactions that did not finish in time.";

    /**
     * Two ints formatted with %s print as plain decimals. For example, 2 and 0 give "Stopping, but
     * there are 2 local transactions and 0 remote transactions that did not finish in time." at
     * WARN.
     */
    @Override
    public final void unfinishedTransactionsRemain(int localTransactions, int remoteTransactions) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000100: " + unfinishedTransactionsRemain$str(), localTransactions, remoteTransactions);
    }

    protected String unfinishedTransactionsRemain$str() {
        return unfinishedTransactionsRemain;
    }

    private static final String unprocessedTxLogEntries = "Unprocessed Transaction Log Entries! = %d";

    /**
     * ERROR with the count in %d. For example, 4 gives "Unprocessed Transaction Log Entries! = 4".
     */
    @Override
    public final void unprocessedTxLogEntries(int size) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000099: " + unprocessedTxLogEntries$str(), size);
    }

    protected String unprocessedTxLogEntries$str() {
        return unprocessedTxLogEntries;
    }

    private static final String errorReadingConfiguration = "Unexpected error reading configuration";

    /**
     * Code 174 takes any Exception for configuration reading. Code 4, errorReadingProperties,
     * takes only IOException; both are WARN.
     */
    @Override
    public final void errorReadingConfiguration(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000174: " + errorReadingConfiguration$str());
    }

    protected String errorReadingConfiguration$str() {
        return errorReadingConfiguration;
    }

    private static final String errorReadingProperties = "Unexpected error reading properties";

    @Override
    public final void errorReadingProperties(IOException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000004: " + errorReadingProperties$str());
    }

    protected String errorReadingProperties$str() {
        return errorReadingProperties;
    }

    private static final String errorCreatingChannelFromConfigFile = "Error while trying to create a channel using config files: %s";

    /**
     * Code 85, ERROR, no cause. Only the config value is recorded.
     */
    @Override
    public final void errorCreatingChannelFromConfigFile(String cfg) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000085: " + errorCreatingChannelFromConfigFile$str(), cfg);
    }

    protected String errorCreatingChannelFromConfigFile$str() {
        return errorCreatingChannelFromConfigFile;
    }

    private static final String unableToSetValue = "Unable to set value!";

    /**
     * ERROR with cause and no argument naming the target, so the exception's message is the only
     * detail.
     */
    @Override
    public final void unableToSetValue(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000121: " + unableToSetValue$str());
    }

    protected String unableToSetValue$str() {
        return unableToSetValue;
    }

    private static final String hashRehashWaitDeprecated = "hash\'s 'rehashWait' attribute has been deprecated. Please use stateTransfer.timeout instead";

    @Override
    public final void hashRehashWaitDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000187: " + hashRehashWaitDeprecated$str());
    }

    protected String hashRehashWaitDeprecated$str() {
        return hashRehashWaitDeprecated;
    }

    private static final String asyncStoreCoordinatorInterrupted = "AsyncStoreCoordinator interrupted";

    /**
     * ERROR with the InterruptedException as cause. Logging it does not change the thread's
     * interrupt status, which stays whatever the caller left it.
     */
    @Override
    public final void asyncStoreCoordinatorInterrupted(InterruptedException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000054: " + asyncStoreCoordinatorInterrupted$str());
    }

    protected String asyncStoreCoordinatorInterrupted$str() {
        return asyncStoreCoordinatorInterrupted;
    }

    private static final String errorModifyingAsyncStore = "Error while handling Modification in AsyncStore";

    /**
     * ERROR with cause; no placeholder names the modification being handled.
     */
    @Override
    public final void errorModifyingAsyncStore(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000056: " + errorModifyingAsyncStore$str());
    }

    protected String errorModifyingAsyncStore$str() {
        return errorModifyingAsyncStore;
    }

    private static final String unableToUnregisterMBeanWithPattern = "Unable to unregister Cache MBeans with pattern %s";

    /**
     * WARN. The pattern string fills the slot and the MBeanRegistrationException is the cause.
     */
    @Override
    public final void unableToUnregisterMBeanWithPattern(String pattern, MBeanRegistrationException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000033: " + unableToUnregisterMBeanWithPattern$str(), pattern);
    }

    protected String unableToUnregisterMBeanWithPattern$str() {
        return unableToUnregisterMBeanWithPattern;
    }

    private static final String unableToLockToInvalidate = "Could not lock key %s in order to invalidate from L1 at node %s, skipping....";

    /**
     * WARN with no cause; key and address are rendered by %s. The text says the key is skipped,
     * but the skipping is done by the caller.
     */
    @Override
    public final void unableToLockToInvalidate(Object key, Address address) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000135: " + unableToLockToInvalidate$str(), key, address);
    }

    protected String unableToLockToInvalidate$str() {
        return unableToLockToInvalidate;
    }

    private static final String problemApplyingStateForKey = "Problem %s encountered when applying state for key %s!";

    /**
     * The message string fills the first slot and the key the second. For example, "timeout" and
     * k1 give "Problem timeout encountered when applying state for key k1!".
     */
    @Override
    public final void problemApplyingStateForKey(String msg, Object key, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000016: " + problemApplyingStateForKey$str(), msg, key);
    }

    protected String problemApplyingStateForKey$str() {
        return problemApplyingStateForKey;
    }

    private static final String problemsCreatingDirectory = "Problems creating the directory: %s";

    /**
     * WARN with no cause. The File's path fills the slot after the colon.
     */
    @Override
    public final void problemsCreatingDirectory(File dir) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000064: " + problemsCreatingDirectory$str(), dir);
    }

    protected String problemsCreatingDirectory$str() {
        return problemsCreatingDirectory;
    }

    private static final String errorUnblockingTransactions = "Unblocking transactions failed";

    /**
     * WARN with cause, no placeholders.
     */
    @Override
    public final void errorUnblockingTransactions(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000159: " + errorUnblockingTransactions$str());
    }

    protected String errorUnblockingTransactions$str() {
        return errorUnblockingTransactions;
    }

    private static final String noLiveOwnersFoundForSegment = "No live owners found for segment %d of cache %s. Current owners are:  %s. Faulty owners: %s";

    /**
     * ERROR with four slots: segment id (%d), cache name, current owners and faulty owners. The
     * text has two spaces before the owners list. For example, 7, "c", [A, B] and [A] give "No
     * live owners found for segment 7 of cache c. Current owners are:  [A, B]. Faulty owners:
     * [A]".
     */
    @Override
    public final void noLiveOwnersFoundForSegment(int segmentId, String cacheName, Collection owners, Collection faultySources) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000208: " + noLiveOwnersFoundForSegment$str(), segmentId, cacheName, owners, faultySources);
    }

    protected String noLiveOwnersFoundForSegment$str() {
        return noLiveOwnersFoundForSegment;
    }

    private static final String cacheBackupsDataToSameSite = "This cache is configured to backup to its own site (%s).";

    /**
     * TRACE, the lowest level used here, so this message appears only when trace output is enabled
     * for this logger.
     */
    @Override
    public final void cacheBackupsDataToSameSite(String siteName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.TRACE, null, "ISPN000201: " + cacheBackupsDataToSameSite$str(), siteName);
    }

    protected String cacheBackupsDataToSameSite$str() {
        return cacheBackupsDataToSameSite;
    }

    private static final String errorRollingBack = "Exception while rollback";

    @Override
    public final void errorRollingBack(Throwable e) {
        // ERROR with cause and no placeholders.
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000098: " + errorRollingBack$str());
    }

    protected String errorRollingBack$str() {
        return errorRollingBack;
    }

    private static final String noAnnotateMethodsFoundInListener = "Attempted to register listener of class %s, but no valid, public methods annotated with method-level event annotations found! Ignoring listener.";

    /**
     * Class.toString prefixes "class " or "interface ", so a listener type p.Foo prints as
     * "listener of class class p.Foo". WARN with no cause.
     */
    @Override
    public final void noAnnotateMethodsFoundInListener(Class listenerClass) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000133: " + noAnnotateMethodsFoundInListener$str(), listenerClass);
    }

    protected String noAnnotateMethodsFoundInListener$str() {
        return noAnnotateMethodsFoundInListener;
    }

    private static final String errorSavingBucket = "Exception while saving bucket %s";

    /**
     * ERROR. The bucket is rendered by %s and the IOException is the cause.
     */
    @Override
    public final void errorSavingBucket(Bucket b, IOException ex) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, ex, "ISPN000063: " + errorSavingBucket$str(), b);
    }

    protected String errorSavingBucket$str() {
        return errorSavingBucket;
    }

    private static final String unableToReadVersionId = "Unable to read version id from first two bytes of stream, barfing.";

    /**
     * ERROR with no arguments, so the stream's actual first bytes are not included.
     */
    @Override
    public final void unableToReadVersionId() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000066: " + unableToReadVersionId$str());
    }

    protected String unableToReadVersionId$str() {
        return unableToReadVersionId;
    }

    private static final String localIndexingWithSharedCacheLoaderRequiresPreload = "When indexing locally a cache with shared cache loader, preload must be enabled";

    /**
     * DEBUG, so this requirement about preloading is hidden at INFO and above.
     */
    @Override
    public final void localIndexingWithSharedCacheLoaderRequiresPreload() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.DEBUG, null, "ISPN000191: " + localIndexingWithSharedCacheLoaderRequiresPreload$str());
    }

    protected String localIndexingWithSharedCacheLoaderRequiresPreload$str() {
        return localIndexingWithSharedCacheLoaderRequiresPreload;
    }

    private static final String problemsPurgingFile = "Problems purging file %s";

    /**
     * WARN. The parameter spelled buckedFile fills the slot, and the CacheLoaderException is the
     * cause.
     */
    @Override
    public final void problemsPurgingFile(File buckedFile, CacheLoaderException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000060: " + problemsPurgingFile$str(), buckedFile);
    }

    protected String problemsPurgingFile$str() {
        return problemsPurgingFile;
    }

    private static final String evictionWakeUpIntervalDeprecated0 = "Ignoring eviction wakeUpInterval configuration since it is deprecated, please configure Expiration\'s wakeUpInterval instead";

    /**
     * Overload without an interval, code 153. The overload that takes a Long uses code 176 and
     * different text.
     */
    @Override
    public final void evictionWakeUpIntervalDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000153: " + evictionWakeUpIntervalDeprecated0$str());
    }

    protected String evictionWakeUpIntervalDeprecated0$str() {
        return evictionWakeUpIntervalDeprecated0;
    }

    private static final String cannotRespondToCommit = "The commit request for tx %s cannot be processed by the cache %s as this cache is not transactional!";

    /**
     * Code 204 for commit; code 203, cannotRespondToRollback, has the same shape for rollback.
     * Both are WARN with the transaction and cache name.
     */
    @Override
    public final void cannotRespondToCommit(GlobalTransaction globalTransaction, String cacheName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000204: " + cannotRespondToCommit$str(), globalTransaction, cacheName);
    }

    protected String cannotRespondToCommit$str() {
        return cannotRespondToCommit;
    }

    private static final String interruptedWaitingForCoordinator = "getCoordinator(): Interrupted while waiting for members to be set";

    /**
     * ERROR with the InterruptedException as cause; as with other interrupt methods here, the
     * interrupt status is left untouched.
     */
    @Override
    public final void interruptedWaitingForCoordinator(InterruptedException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000089: " + interruptedWaitingForCoordinator$str());
    }

    protected String interruptedWaitingForCoordinator$str() {
        return interruptedWaitingForCoordinator;
    }

    private static final String channelNotSetUp = "Channel not set up properly!";

    /**
     * WARN with no arguments or cause.
     */
    @Override
    public final void channelNotSetUp() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000092: " + channelNotSetUp$str());
    }

    protected String channelNotSetUp$str() {
        return channelNotSetUp;
    }

    private static final String waitForCacheToStart = "Will try and wait for the cache %s to start";

    /**
     * INFO with the cache name only. The text announces a wait that this method does not perform.
     */
    @Override
    public final void waitForCacheToStart(String cacheName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000067: " + waitForCacheToStart$str(), cacheName);
    }

    protected String waitForCacheToStart$str() {
        return waitForCacheToStart;
    }

    private static final String couldNotInstantiateTransactionManager = "Could not instantiate transaction manager";

    /**
     * INFO with the exception as cause. A WARN threshold hides both the failure and its trace.
     */
    @Override
    public final void couldNotInstantiateTransactionManager(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, e, "ISPN000162: " + couldNotInstantiateTransactionManager$str());
    }

    protected String couldNotInstantiateTransactionManager$str() {
        return couldNotInstantiateTransactionManager;
    }

    private static final String preparedTxAlreadyExists = "There\'s already a prepared transaction with this xid: %s. New transaction is %s. Are there two different transactions having same Xid in the cluster?";

    /**
     * The existing transaction fills the first slot and the new one the second; both are rendered
     * by %s at ERROR.
     */
    @Override
    public final void preparedTxAlreadyExists(RecoveryAwareTransaction previous, RecoveryAwareRemoteTransaction remoteTransaction) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000117: " + preparedTxAlreadyExists$str(), previous, remoteTransaction);
    }

    protected String preparedTxAlreadyExists$str() {
        return preparedTxAlreadyExists;
    }

    private static final String tryingToBringOnlineNonexistentSite = "Trying to bring back an non-existent site (%s)!";

    /**
     * WARN with the site name in parentheses and no cause.
     */
    @Override
    public final void tryingToBringOnlineNonexistentSite(String siteName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000205: " + tryingToBringOnlineNonexistentSite$str(), siteName);
    }

    protected String tryingToBringOnlineNonexistentSite$str() {
        return tryingToBringOnlineNonexistentSite;
    }

    private static final String remoteExecutionFailed = "Failed remote execution on node %s";

    /**
     * Code 6 covers remote execution, with the node address in the slot. Code 7,
     * localExecutionFailed, is the local counterpart and has no address.
     */
    @Override
    public final void remoteExecutionFailed(Address address, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000006: " + remoteExecutionFailed$str(), address);
    }

    protected String remoteExecutionFailed$str() {
        return remoteExecutionFailed;
    }

    private static final String cacheLoaderIgnoringUnexpectedFile = "FileCacheStore ignored an unexpected file %2$s in path %1$s. The store path should be dedicated!";

    /**
     * Explicit indexes print the second argument (file name) first and the first (path) last. For
     * example, ("/data", "x.tmp") gives "FileCacheStore ignored an unexpected file x.tmp in path
     * /data. ...".
     */
    @Override
    public final void cacheLoaderIgnoringUnexpectedFile(Object parentPath, String name) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000163: " + cacheLoaderIgnoringUnexpectedFile$str(), parentPath, name);
    }

    protected String cacheLoaderIgnoringUnexpectedFile$str() {
        return cacheLoaderIgnoringUnexpectedFile;
    }

    private static final String interruptedWaitingAsyncStorePush = "Interrupted or timeout while waiting for AsyncStore worker threads to push all state to the decorated store";

    /**
     * The text covers both interruption and timeout, but the parameter type accepts only an
     * InterruptedException as cause.
     */
    @Override
    public final void interruptedWaitingAsyncStorePush(InterruptedException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000048: " + interruptedWaitingAsyncStorePush$str());
    }

    protected String interruptedWaitingAsyncStorePush$str() {
        return interruptedWaitingAsyncStorePush;
    }

    private static final String errorCommittingTx = "exception while committing";

    /**
     * Logged at WARN, while errorEnlistingResource logs its XAException at ERROR.
     */
    @Override
    public final void errorCommittingTx(XAException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000112: " + errorCommittingTx$str());
    }

    protected String errorCommittingTx$str() {
        return errorCommittingTx;
    }

    private static final String exceptionHandlingCommand = "Caught exception when handling command %s";

    /**
     * WARN. The command is rendered by %s and the throwable is the cause.
     */
    @Override
    public final void exceptionHandlingCommand(ReplicableCommand cmd, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000071: " + exceptionHandlingCommand$str(), cmd);
    }

    protected String exceptionHandlingCommand$str() {
        return exceptionHandlingCommand;
    }

    private static final String interruptedAcquiringLock = "Interrupted on acquireLock for %d milliseconds!";

    /**
     * The long is formatted with %d. For example, 5000 gives "Interrupted on acquireLock for 5000
     * milliseconds!" at ERROR with the InterruptedException as cause.
     */
    @Override
    public final void interruptedAcquiringLock(long ms, InterruptedException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000052: " + interruptedAcquiringLock$str(), ms);
    }

    protected String interruptedAcquiringLock$str() {
        return interruptedAcquiringLock;
    }

    private static final String cacheNotStarted = "Received a remote call but the cache is not in STARTED state - ignoring call.";

    /**
     * WARN with no arguments. The text says the call is ignored, but ignoring it is left to the
     * caller.
     */
    @Override
    public final void cacheNotStarted() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000129: " + cacheNotStarted$str());
    }

    protected String cacheNotStarted$str() {
        return cacheNotStarted;
    }

    private static final String expectedJustOneResponse = "Expected just one response; got %s";

    /**
     * The raw Map is rendered by %s, so its toString, such as "{A=r1, B=r2}", shows every response
     * received.
     */
    @Override
    public final void expectedJustOneResponse(Map lr) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000021: " + expectedJustOneResponse$str(), lr);
    }

    protected String expectedJustOneResponse$str() {
        return expectedJustOneResponse;
    }

    private static final String wrongTypeForJGroupsChannelLookup = "Class [%s] cannot be cast to JGroupsChannelLookup! Not using a channel lookup.";

    /**
     * Code 83 is for a loaded class of the wrong type and code 84 for a failed instantiation; both
     * are ERROR with the class name in brackets.
     */
    @Override
    public final void wrongTypeForJGroupsChannelLookup(String channelLookupClassName, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000083: " + wrongTypeForJGroupsChannelLookup$str(), channelLookupClassName);
    }

    protected String wrongTypeForJGroupsChannelLookup$str() {
        return wrongTypeForJGroupsChannelLookup;
    }

    private static final String unsupportedTransactionConfiguration = "Unsupported combination (dldEnabled, recoveryEnabled, xa) = (%s, %s, %s)";

    /**
     * Booleans formatted with %s print as true or false. For example, (true, false, true) gives
     * "Unsupported combination (dldEnabled, recoveryEnabled, xa) = (true, false, true)".
     */
    @Override
    public final void unsupportedTransactionConfiguration(boolean dldEnabled, boolean recoveryEnabled, boolean xa) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000114: " + unsupportedTransactionConfiguration$str(), dldEnabled, recoveryEnabled, xa);
    }

    protected String unsupportedTransactionConfiguration$str() {
        return unsupportedTransactionConfiguration;
    }

    private static final String remoteTxAlreadyRegistered = "A remote transaction with the given id was already registered!!!";

    /**
     * ERROR with no arguments, so the duplicate id is not named in the entry.
     */
    @Override
    public final void remoteTxAlreadyRegistered() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000103: " + remoteTxAlreadyRegistered$str());
    }

    protected String remoteTxAlreadyRegistered$str() {
        return remoteTxAlreadyRegistered;
    }

    private static final String keyDoesNotMapToLocalNode = "Received a key that doesn\'t map to this node: %s, mapped to %s";

    /**
     * WARN; the key and the collection of owning nodes fill the two slots.
     */
    @Override
    public final void keyDoesNotMapToLocalNode(Object key, Collection nodes) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000143: " + keyDoesNotMapToLocalNode$str(), key, nodes);
    }

    protected String keyDoesNotMapToLocalNode$str() {
        return keyDoesNotMapToLocalNode;
    }

    private static final String writeManagedAttributeAlreadyPresent = "Not adding annotated method %s since we already have writable attribute";

    /**
     * Takes only the method name String, unlike the read counterpart that takes a Method. WARN,
     * code 41.
     */
    @Override
    public final void writeManagedAttributeAlreadyPresent(String methodName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000041: " + writeManagedAttributeAlreadyPresent$str(), methodName);
    }

    protected String writeManagedAttributeAlreadyPresent$str() {
        return writeManagedAttributeAlreadyPresent;
    }

    private static final String namedCacheDoesNotExist = "Cache named %s does not exist on this cache manager!";

    /**
     * INFO with the cache name, so a lookup of a missing cache is hidden at a WARN threshold.
     */
    @Override
    public final void namedCacheDoesNotExist(String cacheName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000068: " + namedCacheDoesNotExist$str(), cacheName);
    }

    protected String namedCacheDoesNotExist$str() {
        return namedCacheDoesNotExist;
    }

    private static final String hashRehashRpcTimeoutDeprecated = "hash\'s 'rehashRpcTimeout' attribute has been deprecated. Please use stateTransfer.timeout instead";

    @Override
    public final void hashRehashRpcTimeoutDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000186: " + hashRehashRpcTimeoutDeprecated$str());
    }

    protected String hashRehashRpcTimeoutDeprecated$str() {
        return hashRehashRpcTimeoutDeprecated;
    }

    private static final String couldNotCompleteInjectedTransaction = "Could not complete injected transaction.";

    /**
     * WARN with the throwable as cause.
     */
    @Override
    public final void couldNotCompleteInjectedTransaction(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000160: " + couldNotCompleteInjectedTransaction$str());
    }

    protected String couldNotCompleteInjectedTransaction$str() {
        return couldNotCompleteInjectedTransaction;
    }

    private static final String afterCompletionFailed = "afterCompletion() failed for %s";

    /**
     * ERROR, code 111. It has the same shape as beforeCompletionFailed, code 109, with the
     * Synchronization rendered by %s.
     */
    @Override
    public final void afterCompletionFailed(Synchronization s, Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000111: " + afterCompletionFailed$str(), s);
    }

    protected String afterCompletionFailed$str() {
        return afterCompletionFailed;
    }

    private static final String asyncStoreShutdownTimeoutTooHigh = "The async store shutdown timeout (%d ms) is too high compared to cache stop timeout (%d ms), so instead using %d ms for async store stop wait";

    /**
     * Three longs fill the three %d slots in order: configured async stop timeout, cache stop
     * timeout, then the value used. For example, 30000, 20000 and 18000 produce "(30000 ms) ...
     * (20000 ms), so instead using 18000 ms ...". This method does not compute the third value.
     */
    @Override
    public final void asyncStoreShutdownTimeoutTooHigh(long configuredAsyncStopTimeout, long cacheStopTimeout, long asyncStopTimeout) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000142: " + asyncStoreShutdownTimeoutTooHigh$str(), configuredAsyncStopTimeout, cacheStopTimeout, asyncStopTimeout);
    }

    protected String asyncStoreShutdownTimeoutTooHigh$str() {
        return asyncStoreShutdownTimeoutTooHigh;
    }

    private static final String unknownResponsesFromRemoteCache = "Unknown responses from remote cache: %s";

    /**
     * ERROR; the response collection is rendered by %s.
     */
    @Override
    public final void unknownResponsesFromRemoteCache(Collection responses) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, null, "ISPN000046: " + unknownResponsesFromRemoteCache$str(), responses);
    }

    protected String unknownResponsesFromRemoteCache$str() {
        return unknownResponsesFromRemoteCache;
    }

    private static final String invalidTimeoutValue = "Invalid %s value of %s. It can not be higher than %s which is %s";

    /**
     * Four objects fill the slots in order. For example, ("a", 10, "b", 5) gives "Invalid a value
     * of 10. It can not be higher than b which is 5" at WARN.
     */
    @Override
    public final void invalidTimeoutValue(Object configName1, Object value1, Object configName2, Object value2) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000148: " + invalidTimeoutValue$str(), configName1, value1, configName2, value2);
    }

    protected String invalidTimeoutValue$str() {
        return invalidTimeoutValue;
    }

    private static final String passivatedEntries = "Passivated %d entries in %s";

    /**
     * An int count in %d and a preformatted duration String. For example, 120 and "3 seconds" give
     * "Passivated 120 entries in 3 seconds" at INFO.
     */
    @Override
    public final void passivatedEntries(int numEntries, String duration) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000030: " + passivatedEntries$str(), numEntries, duration);
    }

    protected String passivatedEntries$str() {
        return passivatedEntries;
    }

    private static final String unexpectedErrorReplicating = "Unexpected error while replicating";

    /**
     * ERROR with the throwable as cause and no placeholders.
     */
    @Override
    public final void unexpectedErrorReplicating(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, t, "ISPN000073: " + unexpectedErrorReplicating$str());
    }

    protected String unexpectedErrorReplicating$str() {
        return unexpectedErrorReplicating;
    }

    private static final String entriesMigrated = "%d entries migrated to cache %s in %s";

    /**
     * The long count is formatted with %d, then the cache name and the time String. For example,
     * 500, "c" and "2 seconds" give "500 entries migrated to cache c in 2 seconds".
     */
    @Override
    public final void entriesMigrated(long count, String name, String prettyTime) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000216: " + entriesMigrated$str(), count, name, prettyTime);
    }

    protected String entriesMigrated$str() {
        return entriesMigrated;
    }

    private static final String joinRehashCompleted = "%s completed join rehash in %s!";

    /**
     * INFO, code 131, the completed counterpart of joinRehashAborted, code 132. Same slots: node,
     * then duration String.
     */
    @Override
    public final void joinRehashCompleted(Address self, String duration) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000131: " + joinRehashCompleted$str(), self, duration);
    }

    protected String joinRehashCompleted$str() {
        return joinRehashCompleted;
    }

    private static final String errorWritingValueForAttribute = "Exception while writing value for attribute %s";

    /**
     * WARN with the attribute name and the exception as cause.
     */
    @Override
    public final void errorWritingValueForAttribute(String attributeName, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000043: " + errorWritingValueForAttribute$str(), attributeName);
    }

    protected String errorWritingValueForAttribute$str() {
        return errorWritingValueForAttribute;
    }

    private static final String couldNotAcquireLockForEviction = "Could not acquire lock for eviction of %s";

    /**
     * WARN; the key is rendered by %s and the exception is the cause.
     */
    @Override
    public final void couldNotAcquireLockForEviction(Object key, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000027: " + couldNotAcquireLockForEviction$str(), key);
    }

    protected String couldNotAcquireLockForEviction$str() {
        return couldNotAcquireLockForEviction;
    }

    private static final String abortingJoin = "Caught exception! Aborting join.";

    /**
     * ERROR with the exception as cause. The text says the join is aborted, but aborting happens
     * in the caller.
     */
    @Override
    public final void abortingJoin(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000130: " + abortingJoin$str());
    }

    protected String abortingJoin$str() {
        return abortingJoin;
    }

    private static final String componentFailedToStop = "While stopping a cache or cache manager, one of its components failed to stop";

    /**
     * WARN with the throwable as cause, so one component's stop failure is recorded without naming
     * the component.
     */
    @Override
    public final void componentFailedToStop(Throwable e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000189: " + componentFailedToStop$str());
    }

    protected String componentFailedToStop$str() {
        return componentFailedToStop;
    }

    private static final String invalidManagedAttributeMethod = "Method %s must have a valid return type and zero parameters";

    /**
     * WARN with only the method name. The validity rule in the text is not checked here.
     */
    @Override
    public final void invalidManagedAttributeMethod(String methodName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000039: " + invalidManagedAttributeMethod$str(), methodName);
    }

    protected String invalidManagedAttributeMethod$str() {
        return invalidManagedAttributeMethod;
    }

    private static final String errorFlushingToFileChannel = "Error flushing to file: %s";

    /**
     * The FileChannel object, not a path, fills the slot, so the output shows whatever the
     * channel's toString returns.
     */
    @Override
    public final void errorFlushingToFileChannel(FileChannel f, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000151: " + errorFlushingToFileChannel$str(), f);
    }

    protected String errorFlushingToFileChannel$str() {
        return errorFlushingToFileChannel;
    }

    private static final String cannotRespondToRollback = "The rollback request for tx %s cannot be processed by the cache %s as this cache is not transactional!";

    /**
     * Code 203, WARN, with the same transaction and cache-name slots as cannotRespondToCommit,
     * code 204.
     */
    @Override
    public final void cannotRespondToRollback(GlobalTransaction globalTransaction, String cacheName) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000203: " + cannotRespondToRollback$str(), globalTransaction, cacheName);
    }

    protected String cannotRespondToRollback$str() {
        return cannotRespondToRollback;
    }

    private static final String numRetriesDeprecated = "stateRetrieval\'s 'numRetries' attribute is no longer in use.";

    /**
     * WARN stateRetrieval notice, code 182, no arguments.
     */
    @Override
    public final void numRetriesDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000182: " + numRetriesDeprecated$str());
    }

    protected String numRetriesDeprecated$str() {
        return numRetriesDeprecated;
    }

    private static final String failedSynchronizationRegistration = "Failed synchronization registration";

    /**
     * WARN with the exception as cause and no placeholders.
     */
    @Override
    public final void failedSynchronizationRegistration(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, e, "ISPN000101: " + failedSynchronizationRegistration$str());
    }

    protected String failedSynchronizationRegistration$str() {
        return failedSynchronizationRegistration;
    }

    private static final String errorDoingRemoteCall = "Error while doing remote call";

    /**
     * ERROR with cause; no placeholder names the target node.
     */
    @Override
    public final void errorDoingRemoteCall(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000047: " + errorDoingRemoteCall$str());
    }

    protected String errorDoingRemoteCall$str() {
        return errorDoingRemoteCall;
    }

    private static final String evictionWakeUpIntervalDeprecated1 = "The \'wakeUpInterval\' attribute of the \'eviction\' configuration XML element is deprecated. Setting the \'wakeUpInterval\' attribute of the \'expiration\' configuration XML element to %d instead";

    /**
     * The boxed Long fills %d. For example, 5000 gives "... element to 5000 instead", and a null
     * Long prints "null" under Formatter rules.
     */
    @Override
    public final void evictionWakeUpIntervalDeprecated(Long wakeUpInterval) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000176: " + evictionWakeUpIntervalDeprecated1$str(), wakeUpInterval);
    }

    protected String evictionWakeUpIntervalDeprecated1$str() {
        return evictionWakeUpIntervalDeprecated1;
    }

    private static final String usingBatchModeTransactionManager = "Using a batchMode transaction manager";

    /**
     * INFO with no arguments.
     */
    @Override
    public final void usingBatchModeTransactionManager() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000161: " + usingBatchModeTransactionManager$str());
    }

    protected String usingBatchModeTransactionManager$str() {
        return usingBatchModeTransactionManager;
    }

    private static final String couldNotResolveConfigurationSchema = "Infinispan configuration schema could not be resolved locally nor fetched from URL. Local path=%s, schema path=%s, schema URL=%s";

    /**
     * WARN with three String slots in order: local path, schema path, schema URL.
     */
    @Override
    public final void couldNotResolveConfigurationSchema(String localPath, String schemaPath, String schemaURL) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000139: " + couldNotResolveConfigurationSchema$str(), localPath, schemaPath, schemaURL);
    }

    protected String couldNotResolveConfigurationSchema$str() {
        return couldNotResolveConfigurationSchema;
    }

    private static final String failedToCallStopAfterFailure = "Attempted to stop() from FAILED state, but caught exception; try calling destroy()";

    /**
     * WARN with the throwable as cause. The text advises destroy(), but nothing here calls it.
     */
    @Override
    public final void failedToCallStopAfterFailure(Throwable t) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, t, "ISPN000126: " + failedToCallStopAfterFailure$str());
    }

    protected String failedToCallStopAfterFailure$str() {
        return failedToCallStopAfterFailure;
    }

    private static final String failedToCreateInitialCtx = "Failed creating initial JNDI context";

    /**
     * ERROR with the NamingException as cause.
     */
    @Override
    public final void failedToCreateInitialCtx(NamingException e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000105: " + failedToCreateInitialCtx$str());
    }

    protected String failedToCreateInitialCtx$str() {
        return failedToCreateInitialCtx;
    }

    private static final String unknownMigrator = "Unknown migrator %s";

    /**
     * Returns a plain checked Exception instead of logging. A caller that throws it must declare
     * or handle Exception.
     */
    @Override
    public final Exception unknownMigrator(String migratorName) {
        // Formatted at once with the default locale. The migrator name fills the single %s, and no
        // cause is attached.
        Exception result = new Exception(String.format("ISPN000215: " + unknownMigrator$str(), migratorName));
        StackTraceElement[] st = result.getStackTrace();
        // Drops the first trace frame, which belongs to this method, so the trace begins at the
        // caller, as in remoteException.
        result.setStackTrace(Arrays.copyOfRange(st, 1, st.length));
        return result;
    }

    protected String unknownMigrator$str() {
        return unknownMigrator;
    }

    private static final String problemClosingChannel = "Problem closing channel; setting it to null";

    /**
     * ERROR with the exception as cause. The text says the channel is set to null, but this method
     * changes no channel reference.
     */
    @Override
    public final void problemClosingChannel(Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000081: " + problemClosingChannel$str());
    }

    protected String problemClosingChannel$str() {
        return problemClosingChannel;
    }

    private static final String localAndPhysicalAddress = "Cache local address is %s, physical addresses are %s";

    @Override
    public final void localAndPhysicalAddress(Address address, List physicalAddresses) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.INFO, null, "ISPN000079: " + localAndPhysicalAddress$str(), address, physicalAddresses);
    }

    protected String localAndPhysicalAddress$str() {
        return localAndPhysicalAddress;
    }

    private static final String lazyDeserializationDeprecated = "Lazy deserialization configuration is deprecated, please use storeAsBinary instead";

    /**
     * WARN with no arguments.
     */
    @Override
    public final void lazyDeserializationDeprecated() {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000140: " + lazyDeserializationDeprecated$str());
    }

    protected String lazyDeserializationDeprecated$str() {
        return lazyDeserializationDeprecated;
    }

    private static final String errorReadingFromFile = "Error while reading from file: %s";

    /**
     * ERROR; the File's path fills the slot and the exception is the cause.
     */
    @Override
    public final void errorReadingFromFile(File f, Exception e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000062: " + errorReadingFromFile$str(), f);
    }

    protected String errorReadingFromFile$str() {
        return errorReadingFromFile;
    }

    private static final String errorProcessing1pcPrepareCommand = "Error while processing a prepare in a single-phase transaction";

    /**
     * Code 97, ERROR, for a single-phase prepare; the two-phase commit counterpart is code 188.
     */
    @Override
    public final void errorProcessing1pcPrepareCommand(Throwable e) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.ERROR, e, "ISPN000097: " + errorProcessing1pcPrepareCommand$str());
    }

    protected String errorProcessing1pcPrepareCommand$str() {
        return errorProcessing1pcPrepareCommand;
    }

    private static final String couldNotInterruptThread = "Could not interrupt as no thread found for command uuid %s";

    /**
     * UUID.toString prints the 36-character hyphenated form in the slot. WARN with no cause.
     */
    @Override
    public final void couldNotInterruptThread(UUID id) {
        super.log.logf(org.infinispan.util.logging.Log_$logger.FQCN, Logger.Level.WARN, null, "ISPN000207: " + couldNotInterruptThread$str(), id);
    }

    protected String couldNotInterruptThread$str() {
        return couldNotInterruptThread;
    }
}
