/*
 * Infers types with a worklist walk over flow nodes, each keyed by a (location, context) pair
 * whose state lives in stateByKey. Plain nodes apply their ScopeInfo transform and pass the result
 * on through propagate. A call node resolves its targets, then either reuses an exit state already
 * in resultStates or enters the callee with the caller's state as its context. When a successor's
 * state stops changing, propagate records the function's exit state and feeds it through
 * propagateArgument and bindArguments to the callers whose call-site state matches that context.
 * solve sets typeSystem and worklist, which every other method reads, and ends by merging the exit
 * states of each function into a SolverResult.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class ConstraintSolver implements Solver {
    /**
     * Receives a message for each import path that can't be parsed; the public constructor
     * discards these messages.
     */
    private final Consumer errorHandler;
    /**
     * State reached at each (location, context) pair; keys are added or overwritten during a solve
     * but never removed.
     */
    private Map stateByKey;
    private TypeSystem typeSystem;
    /**
     * Exit state of each function, keyed by (TypeEntry, context), written when a walk through its
     * body stops changing.
     */
    private Map resultStates;
    /**
     * Keys are pushed onto the head and poll takes the head, so the key queued last runs next;
     * only the seeds are added at the tail.
     */
    private LinkedList worklist;

    /**
     * Makes the null-state checks below run only when assertions are enabled for this class.
     */
    private static boolean assertionsDisabled = !ConstraintSolver.class.desiredAssertionStatus();

    public ConstraintSolver() {
        this(s -> {

        });
    }

    private ConstraintSolver(Consumer errorHandler) {
        this.errorHandler = errorHandler;
        this.stateByKey = new HashMap();
        this.resultStates = new HashMap();
    }

    @Override
    public final SolverResult solve(Set set, TypeSystem system) {
        this.typeSystem = system;
        this.worklist = new LinkedList();
        AnalysisState initialState = system.createState();
        // Each seed uses the one initial state object both as its context and as its stored state.
        set.forEach((Consumer<TypeEntry>) entry -> {
            Pair key = new Pair(entry.type.getEntryNode(), initialState);
            worklist.add(key);
            stateByKey.put(key, initialState);
        });

        // Owners whose flow nodes already carry transforms, so initNode runs once per function or
        // file.
        Set visited = new HashSet();
        while(!worklist.isEmpty()) {
            Pair key;
            CallGraphNode owner = ((AbstractNode)(key = (Pair) this.worklist.poll()).first).getParent();
            if (!visited.contains(owner)) {
                this.initNode(owner.getTypeEntry());
                visited.add(owner);
            }

            AnalysisState context = (AnalysisState) key.second;
            AnalysisState state = (AnalysisState) this.stateByKey.get(key);
            if (!assertionsDisabled && state == null) {
                throw new AssertionError();
            } else {
                SourceLocation location;
                // Call-like nodes take the call path; every other location applies its scope
                // transform and propagates.
                if ((location = (SourceLocation) key.first) instanceof AbstractAstNode) {
                    AbstractAstNode call = (AbstractAstNode)location;
                    AnalysisState merged;
                    (merged = state.copy()).mergeFrom((AnalysisState)this.stateByKey.getOrDefault(new Pair(call, context), this.typeSystem.createState()));
                    this.stateByKey.put(new Pair(call, context), merged);
                    // This copy is both the state handed on and each target's context: a callee
                    // reached from two different caller states is analysed twice, once per state.
                    TypeState callState = (TypeState)merged.copy();
                    Set targets;
                    // With no resolved target, the call state passes straight to the successors,
                    // merged into their stored state.
                    if ((targets = this.resolveTargets(call)).isEmpty()) {
                        call.getSuccessors().forEach(successor -> {
                            Pair next = new Pair((SourceLocation) successor, context);
                            TypeState nextState = callState.copy();
                            nextState.mergeFrom((AnalysisState) this.stateByKey.getOrDefault(next, this.typeSystem.createState()));
                            this.stateByKey.put(next, nextState);
                            this.worklist.push(next);
                        });
                    } else {
                        targets.forEach((Consumer<CallGraphNode>) target -> {
                            TypeState targetState = callState.copy();
                            link(call, target);
                            // A bound method's underlying function is linked to the call as well.
                            if (target instanceof BoundedMethod) {
                                link(call, ((BoundedMethod) target).invoked);
                            }

                            Pair resultKey = new Pair(target.getTypeEntry(), targetState);
                            // An exit state for this callee in this context already exists, so the
                            // body is not walked again and its result feeds the successors
                            // directly.
                            if (this.resultStates.containsKey(resultKey)) {
                                TypeState returnState = (TypeState)((AnalysisState) this.resultStates.get(resultKey)).copy();
                                bindArguments(target.getTypeRecord(), call, returnState);
                                call.getSuccessors().forEach(successor -> {
                                    Pair callKey = new Pair(call, context);
                                    this.propagateArgument(returnState, target.getTypeRecord(), call, callKey, (AbstractNode)successor, (CallGraphNode)target);
                                });
                            } else {
                                Pair entryKey = new Pair(target.getEntryNode(), targetState);
                                TypeState entryState = targetState.copy();
                                if (call instanceof MethodInvocation) {
                                    FunctionNode function = (FunctionNode)target;
                                    List list;
                                    (list = new ArrayList(call.boundedMethods)).remove(0);
                                    List argumentTypes = (List)list.stream().map(inlet -> ((Inlet) inlet).link.getExtras()).collect(Collectors.toList());
                                    Set receiverTypes;
                                    // A method takes its owner class as the type of its first
                                    // argument.
                                    if (function.isMethod()) {
                                        argumentTypes.add(0, Collections.singleton(function.getOwner()));
                                    }

                                    if (function instanceof BoundedMethod) {
                                        receiverTypes = Collections.singleton(((BoundedMethod) function).bounding);
                                    } else if (function.isMethod()) {
                                        receiverTypes = Collections.singleton(function.getOwner());
                                    } else {
                                        receiverTypes = null;
                                    }

                                    // A bound method's bounding receiver goes in at index 0, ahead
                                    // of anything already prepended.
                                    if (target instanceof BoundedMethod && receiverTypes != null && receiverTypes.size() > 0) {
                                        argumentTypes.add(0, receiverTypes);
                                    }

                                    // Each binding is written into the callee's entry state before
                                    // the entry key is queued.
                                    typeSystem.buildArguments(function, (MethodInvocation)call, argumentTypes)
                                        .forEach((Consumer<ArgumentBinding>) binding -> entryState.setTypes(
                                            binding.node, binding.argName, binding.types)
                                        );
                                }

                                this.stateByKey.put(entryKey, entryState);
                                this.worklist.push(entryKey);
                            }
                        });
                    }
                } else {
                    // initNode must have given this location its ScopeInfo; otherwise this fails
                    // when assertions are enabled.
                    ScopeInfo scope = location.getScopeInfo();
                    if (!assertionsDisabled && scope == null) {
                        throw new AssertionError();
                    }

                    AnalysisState transformed = scope.transform(state);
                    this.propagate(context, (AbstractNode)location, transformed, location.getSuccessors());
                }
            }
        }

        // Exit states from every context of one function are merged into one state per function in
        // the result.
        SolverResult result = new SolverResult(this.typeSystem);
        this.resultStates.keySet().forEach(item -> {
            Pair resultKey = (Pair) item;
            AnalysisState resultState = (AnalysisState)this.resultStates.get(resultKey);
            CallGraphNode type = ((TypeEntry)resultKey.first).type;
            resultState.mergeFrom(!result.states.containsKey(type) ? result.typeSystem.createState() : (AnalysisState)result.states.get(type));
            result.states.put(type, resultState);
        });
        return result;
    }

    /**
     * For each parameter, copies its visible types onto the record's own key. If the call has
     * bounds, each bound link entry also gets that type set, so the types of the last entry, a
     * function's return variable (for a constructor, the receiver), are what the call yields.
     */
    private static void bindArguments(TypeRecord record, AbstractNode node, TypeState state) {
        List parameters = record.type.getParameterVariables();
        ArrayList bounds = node.bounds;

        for(int i = 0; i < parameters.size(); ++i) {
            VariableName parameter = (VariableName) parameters.get(i);
            // getTypes finds the name through the scope that contains it; the copy is then added
            // under record.type's own key.
            Set set = ListConverter.toHashSet((Iterable) state.getTypes(record.type, parameter.name));
            state.addTypes(record.type, parameter.name, set);
            // A constructor call yields its receiver, the first parameter.
            if (!bounds.isEmpty() && (i == 0 || !((FunctionNode) record.type).isConstructor())) {
                Position position = node.getPosition();
                // A collection type gets its own identity per call site
                set.stream().filter(type -> {
                    if (((CallGraphNode)type).getName().equals("WSCollection") && !(type instanceof KeyedNode)) {
                        return true;
                    }

                    return false;
                }).findFirst().ifPresent(type -> {
                    set.remove(type);
                    // Only the first unkeyed "WSCollection" type is swapped; a type already
                    // wrapped in a KeyedNode stays as it is.
                    set.add(new KeyedNode((CallGraphNode)type, position.hashCode()));
                });
                // Every link of every bound outlet receives this same set object, replacing what
                // an earlier parameter wrote there.
                bounds.stream().forEach(bound -> {
                    ((Outlet) bound).links.forEach(entry -> {
                        ((Link) entry).extras = set;
                    });
                });
            }
        }

    }

    /**
     * Registers the call as a unit of the target's type entry and as a call target in the caller's
     * parent.
     */
    private static void link(AbstractAstNode call, CallGraphNode target) {
        target.getTypeEntry().addUnit(call);
        call.getParent().addCallTarget(call, target);
    }

    /**
     * Only the first successor of each node is followed, and that chain must lead back to the
     * entry node; a node with no successors would make next() throw.
     */
    private void initNode(TypeEntry entry) {
        SourceLocation start;
        (start = entry.type.getEntryNode()).setScopeInfo(this.typeSystem.getTransform(start));

        // Walk the successor chain until it comes back to the entry node
        for(SourceLocation node = (SourceLocation)start.getSuccessors().iterator().next(); node != start; node = (SourceLocation)node.getSuccessors().iterator().next()) {
            node.setScopeInfo(this.typeSystem.getTransform(node));
        }

    }

    /**
     * A class resolves to its constructor, or to null when it has none. Anything else throws, which
     * aborts the whole solve.
     */
    private static FunctionNode asMethod(CallGraphNode node) {
        if (node instanceof FunctionNode) {
            return (FunctionNode)node;
        } else if (node instanceof ClassNode) {
            return ((ClassNode)node).findConstructor();
        } else {
            throw new RuntimeException("Type " + node + " could not be converted to method");
        }
    }
    
    private void propagate(AnalysisState context, AbstractNode node, AnalysisState state, Collection collection) {
        for (SourceLocation successor : (Collection<SourceLocation>) collection) {
            AnalysisState next = state.copy();
            Pair key = new Pair(successor, context);
            // The successor's candidate state is this state merged with what the successor already
            // holds.
            next.mergeFrom((AnalysisState)this.stateByKey.getOrDefault(key, this.typeSystem.createState()));

            // Unchanged state at this successor: publish the function's exit state and feed its callers
            if (this.stateByKey.containsKey(key) && ((AnalysisState)this.stateByKey.get(key)).equals(next)) {
                CallGraphNode owner = node.getParent();
                TypeEntry entry = owner.getTypeEntry();
                if (entry.type instanceof FunctionNode && ((FunctionNode)entry.type).isMethod()) {
                    // For a method, recordType pins the first parameter to the owner class.
                    typeSystem.recordType(next, (FunctionNode) entry.type);
                }

                TypeState nextState = (TypeState) next;
                // Adding the visible types of the parameters and then of the other variables under
                // the owner's own keys puts names found in enclosing scopes into the exit state as
                // this function saw them.
                TypeState exitState = nextState.copy();
                if (owner instanceof FunctionNode) {
                    FunctionNode function;
                    for (String s : (List<String>) (function = (FunctionNode) owner).getParams()) {
                        exitState.addTypes(function, s, nextState.getTypes(function, s));
                    }
                }

                if (owner != null && !(owner instanceof FileNode)) {
                    owner.getVariableNames().stream().filter(name -> {
                        if (!owner.getParameterVariables().contains(new VariableName(name))) {
                            return true;
                        }

                        return false;
                    }).forEach(name -> exitState.addTypes(owner, name, nextState.getTypes(owner, name)));
                }

                TypeRecord record;
                // Every call site recorded for any entry of this function's type record is a
                // caller that may need the exit state.
                Set callSites = (Set)(record = owner.getTypeRecord()).entries.stream().flatMap(recordEntry -> recordEntry.getCallSites().stream()).map(site -> (AbstractNode)site).collect(Collectors.toSet());
                // A snapshot of the keys, because propagateArgument adds keys to stateByKey inside
                // the loop, and iterating the live key set would throw
                // ConcurrentModificationException.
                Set keys = new HashSet(this.stateByKey.keySet());
                for (AbstractNode callSite : (Set<AbstractNode>) callSites) {
                    for (Pair candidate : (Set<Pair>) keys) {
                        // Only call-site keys whose stored state equals this context are fed,
                        // which matches solve's use of the call's state as the callee context.
                        if (((SourceLocation)candidate.first).equals(callSite) && ((AnalysisState)this.stateByKey.get(candidate)).equals(context)) {
                            callSite.getSuccessors().forEach(siteSuccessor -> {
                                this.propagateArgument(exitState, record, callSite, candidate, (AbstractNode) siteSuccessor, owner);
                            });
                        }
                    }
                }

                // A file's own definitions are entered with its exit state as well, so that their
                // bodies see the names the file binds, its imports among them.
                if (owner instanceof FileNode) {
                    AnalysisState fileContext = exitState.copy();
                    owner.getAllDefinitions().stream().filter(definition -> definition.getParent() == owner).forEach(definition -> {
                        Pair entryKey = new Pair(definition.getEntryNode(), fileContext);
                        if (!this.stateByKey.containsKey(entryKey)) {
                            this.stateByKey.put(entryKey, fileContext.copy());
                            this.worklist.push(entryKey);
                        }
                    });
                }

                TypeEntry ownerEntry = owner.getTypeEntry();
                // The exit state replaces any earlier one for this function and context.
                this.resultStates.put(new Pair(ownerEntry, context), exitState);
            }

            // A new or changed successor state is stored and queued for another pass.
            if (!(this.stateByKey.containsKey(key) && ((AnalysisState)this.stateByKey.get(key)).equals(next))) {
                this.stateByKey.put(key, next);
                this.worklist.push(key);
            }
        }

    }

    private void propagateArgument(AnalysisState state, TypeRecord record, AbstractNode node, Pair key, AbstractNode target, CallGraphNode owner) {
        AnalysisState merged = state.copy();
        Pair targetKey = new Pair(target, key.second);
        merged.mergeFrom((AnalysisState)this.stateByKey.getOrDefault(targetKey, this.typeSystem.createState()));
        // Arguments are bound on the merged copy, so the bounds' link extras reflect the
        // successor's full state.
        bindArguments(record, node, (TypeState) merged);
        // The successor is queued when its state changed, or while its function has no exit state
        // in this context, so that the walk goes on to publish one. After that an unchanged state
        // ends the walk, so the worklist empties.
        if (!merged.equals(this.stateByKey.get(targetKey))
                || !this.resultStates.containsKey(new Pair(target.getParent().getTypeEntry(), key.second))) {
            this.stateByKey.put(targetKey, merged);
            this.worklist.push(targetKey);
        }
    }

    private Set resolveTargets(AbstractAstNode call) {
        if (call instanceof MethodInvocation) {
            // A method call's targets are the types in the callee link's extras, each turned into
            // a function by asMethod; a class without a constructor drops out as null.
            return (Set) ((Inlet) ((MethodInvocation)call).boundedMethods.get(0)).link.getExtras()
                .stream().map(ConstraintSolver::asMethod).filter(Objects::nonNull)
                .collect(Collectors.toSet());
        } else if (call instanceof Literal) {
            try {
                // An import literal targets the module parsed from its path.
                return Collections.singleton(this.typeSystem.parseModule(((Literal) call).path));
            } catch (ModuleLookupException e) {
                // ModuleLookupException means no targets and produces no report. EmptyPathException
                // is reported through errorHandler.
                return Collections.emptySet();
            } catch (EmptyPathException e) {
                this.errorHandler.accept("Can't parse import node " + call.describe());
                return Collections.emptySet();
            }
        } else {
            // Any other call-like node is rejected with UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }
    }
}
