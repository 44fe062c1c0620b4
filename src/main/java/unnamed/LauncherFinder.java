/*
 * Looks up, through DexKit queries over the loaded dex, the classes, methods and fields of a
 * launcher that other code needs, and collects them into a HookRegistry keyed by DescriptorKey.
 * findAll drives the search. It runs each lookup in its own try/catch, passes any failure with a
 * label to the reporter, and skips the steps that depend on a missing result, so one miss leaves
 * most other entries intact. The static helpers filter DexKit result lists by type names,
 * modifiers, parameter shapes and field read/write use, and requireSingle turns a lookup that must
 * be unique into an exception when it matches none or several. The class is also an IterableSource
 * whose iterator depends on kind; isSubclassOf builds a kind-2 instance to walk a class's
 * ancestors.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.FieldData;
import org.luckypray.dexkit.result.MethodData;
import org.luckypray.dexkit.result.UsingFieldData;

public final class LauncherFinder implements IterableSource {
    /**
     * Selects the iterator that iterator() builds: 0 maps over the IterableSource held in bridge,
     * and any other value gives a LazySequenceIterator that uses this instance as its generator.
     */
    public final byte kind;
    /**
     * Holds different objects per use: the instance finders and findAll cast it to DexKitBridge,
     * kind 0 casts it to IterableSource, and isSubclassOf stores a ChainInvoker seeded with a
     * superclass here.
     */
    public Object bridge;
    /**
     * findAll casts this to MethodCallerQuery and calls it with a label and the throwable for each
     * failed lookup; isSubclassOf stores a DexQueryMapper here instead.
     */
    public Object reporter;

    public LauncherFinder(byte kind) {
        this.kind = kind;
    }

    public LauncherFinder(Object bridge, Object reporter) {
        this.kind = 1;
        this.bridge = bridge;
        this.reporter = reporter;
    }

    /**
     * Returns the only element of list, or throws IllegalStateException whose message joins the
     * description with "nothing" for an empty list or the count otherwise, e.g. three matches give
     * "row step of the picker base class matched 3 targets". A one-element list whose element is
     * null also throws, with the message "matched 1 targets".
     */
    public static Object requireSingle(String description, List list) {
        // Throws NullPointerException on a null list before size() is read.
        list.getClass();
        Object single;
        if (list.size() == 1) {
            single = list.get(0);
        } else {
            single = null;
        }
        // Reached for an empty list, for two or more elements, and for a single null element,
        // since all three leave single null.
        if (single == null) {
            String matched = list.isEmpty() ? "nothing" : list.size() + " targets";
            String msg = new StringBuilder(description).append(" matched ").append(matched).toString();
            throw new IllegalStateException(msg);
        }
        return single;
    }

    /**
     * Reports strict ancestry: false when either argument is null, and false when classData has no
     * superclass, because the walk then runs over an empty source. Otherwise every element the
     * kind-2 sequence yields is compared with base, and the first equal one returns true.
     */
    public static boolean isSubclassOf(ClassData classData, ClassData base) {
        if (classData == null || base == null) {
            return false;
        }
        ClassData superClass = classData.getSuperClass();
        DexQueryMapper dexQueryMapper = new DexQueryMapper((byte) 16);
        IterableSource iterableSource;
        if (superClass == null) {
            iterableSource = EmptySource.EMPTY;
        } else {
            // The sequence is seeded with the direct superclass, not with classData, so classData
            // itself is never the seed of the comparison.
            ChainInvoker chainInvoker = new ChainInvoker((byte) 3);
            chainInvoker.value = superClass;
            // Orders the write of the seed before the ChainInvoker is stored into the finder; the
            // second fence does the same for the finder's two fields before it is iterated.
            VarHandle.storeStoreFence();
            LauncherFinder launcherFinder = new LauncherFinder((byte) 2);
            launcherFinder.bridge = chainInvoker;
            launcherFinder.reporter = dexQueryMapper;
            VarHandle.storeStoreFence();
            iterableSource = launcherFinder;
        }
        Iterator iterator = iterableSource.iterator();
        while (iterator.hasNext()) {
            ClassData ancestor = (ClassData) iterator.next();
            if (InternalUtils.equalsNullSafe(ancestor, base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the field uses DexKit marks as reads, then maps each to its FieldData in the same
     * order. A field read at several places appears several times, which is why callers wrap the
     * result in distinct before requireSingle.
     */
    public static ArrayList readFieldsOf(MethodData methodData) {
        Iterable usingFields = methodData.getUsingFields();
        Collection reads = new ArrayList();
        for (Object element : usingFields) {
            UsingFieldData usingField = (UsingFieldData) element;
            if (usingField.getUsingType().isRead()) {
                reads.add(element);
            }
        }
        List readList = (List) reads;
        // Sized to the number of reads, since the map step adds exactly one field per read.
        ArrayList list = new ArrayList(Iterables.count(readList));
        for (Object element : readList) {
            UsingFieldData usingField = (UsingFieldData) element;
            list.add(usingField.getField());
        }
        return list;
    }

    /**
     * Finds what a launch method starts in two linked steps: the one ComponentName-typed field it
     * reads, then the one field it reads that is declared in its own class and typed as the class
     * declaring that ComponentName field. For example, if launch reads this.item (type Item) and
     * Item.component, the pair is (this.item, Item.component); first is the owner, second the
     * component.
     */
    public static FieldDataPair findLaunchFields(MethodData launch) {
        ArrayList readFields = readFieldsOf(launch);
        Collection componentFields = new ArrayList();
        for (Object element : readFields) {
            FieldData field = (FieldData) element;
            if (InternalUtils.equalsNullSafe(field.getTypeName(), "android.content.ComponentName")) {
                componentFields.add(element);
            }
        }
        // distinct collapses repeated reads, so a method reading the same ComponentName field
        // twice still counts as one match rather than two.
        FieldData component = (FieldData) requireSingle("component name the launch method reads", CollectionUtilsKt.distinct((List) componentFields));
        Collection ownerFields = new ArrayList();
        for (Object element : readFields) {
            FieldData field = (FieldData) element;
            // The second search depends on the first, because the owner field's type is matched
            // against the class that declares the component field.
            if (InternalUtils.equalsNullSafe(field.getDeclaredClassName(), launch.getDeclaredClassName()) && InternalUtils.equalsNullSafe(field.getTypeName(), component.getDeclaredClassName())) {
                ownerFields.add(element);
            }
        }
        FieldData owner = (FieldData) requireSingle("field that holds the component name's owner", CollectionUtilsKt.distinct((List) ownerFields));
        FieldDataPair fieldPair = new FieldDataPair();
        fieldPair.first = owner;
        fieldPair.second = component;
        VarHandle.storeStoreFence();
        return fieldPair;
    }

    /**
     * Filters the readers of the pair's second field down to methods returning boolean, whose
     * parameter list equals a one-element list of the component class name, and whose declaring
     * class is not the component class. The result may be empty; it is the ArrayList built here.
     */
    public static ArrayList findFlagReaders(ClassData component, FieldDataPair fields) {
        ArrayList readers = fields.second.getReaders();
        Collection matching = new ArrayList();
        for (Object element : readers) {
            MethodData reader = (MethodData) element;
            if (InternalUtils.equalsNullSafe(reader.getReturnTypeName(), "boolean") && InternalUtils.equalsNullSafe(reader.getParamTypeNames(), InternalUtils.listOf(component.getName())) && !InternalUtils.equalsNullSafe(reader.getDeclaredClassName(), component.getName())) {
                matching.add(element);
            }
        }
        return (ArrayList) matching;
    }

    /**
     * The base class is the class declaring the given filter. From it, picks the one static void
     * method with at least three parameters, the first typed as that base class and the third as
     * the component class; the second parameter is not checked. For example static void m(Base,
     * int, Item) matches, while m(Base, Item) fails the size test.
     */
    public static MethodData findRowStep(ClassData component, MethodData filter) {
        ClassData base = filter.getDeclaredClass();
        if (base == null) {
            // The null return is reached only if failState returns rather than throwing.
            DexQueryMapper.failState("picker base class is unknown");
            return null;
        }
        Iterable methods = base.getMethods();
        Collection matching = new ArrayList();
        for (Object element : methods) {
            MethodData method = (MethodData) element;
            if (Modifier.isStatic(method.getModifiers()) && InternalUtils.equalsNullSafe(method.getReturnTypeName(), "void") && method.getParamTypeNames().size() >= 3 && InternalUtils.equalsNullSafe(method.getParamTypeNames().get(0), base.getName()) && InternalUtils.equalsNullSafe(method.getParamTypeNames().get(2), component.getName())) {
                matching.add(element);
            }
        }
        return (MethodData) requireSingle("row step of the picker base class", (List) matching);
    }

    /**
     * Uses two clues. The options method must read exactly one boolean field of the component
     * class. Exactly one component constructor may write boolean fields of that class, and it must
     * write two, the second being the options method's field. The write order then gives the
     * result: first the primary-user flag, second the private-space flag. For example, if the
     * constructor writes a then b and options reads b, the result is (a, b); if it writes a, b, c,
     * this throws with "assigns 3 booleans".
     */
    public static FieldDataPair findProfileFlags(ClassData component, MethodData options) {
        // Collects the fields the options method reads, in the same way as readFieldsOf.
        Iterable usingFields = options.getUsingFields();
        Collection reads = new ArrayList();
        for (Object element : usingFields) {
            UsingFieldData usingField = (UsingFieldData) element;
            if (usingField.getUsingType().isRead()) {
                reads.add(element);
            }
        }
        List readList = (List) reads;
        ArrayList list = new ArrayList(Iterables.count(readList));
        for (Object element : readList) {
            UsingFieldData usingField = (UsingFieldData) element;
            list.add(usingField.getField());
        }
        Collection readBooleans = new ArrayList();
        for (Object element : list) {
            FieldData field = (FieldData) element;
            if (InternalUtils.equalsNullSafe(field.getDeclaredClassName(), component.getName()) && InternalUtils.equalsNullSafe(field.getTypeName(), "boolean")) {
                readBooleans.add(element);
            }
        }
        FieldData optionsFlag = (FieldData) requireSingle("boolean the options builder reads", CollectionUtilsKt.distinct((List) readBooleans));
        Iterable methods = component.getMethods();
        Collection constructors = new ArrayList();
        for (Object element : methods) {
            MethodData method = (MethodData) element;
            if (method.isConstructor()) {
                constructors.add(element);
            }
        }
        List constructorList = (List) constructors;
        // Holds one list per constructor, in constructor order, of the component's boolean fields
        // that constructor writes. Writes are not deduplicated, so writing the same flag twice
        // adds it twice to that constructor's count.
        Collection assignedPerConstructor = new ArrayList(Iterables.count(constructorList));
        for (Object element : constructorList) {
            MethodData constructor = (MethodData) element;
            Iterable constructorFields = constructor.getUsingFields();
            Collection writes = new ArrayList();
            for (Object fieldElement : constructorFields) {
                UsingFieldData usingField = (UsingFieldData) fieldElement;
                if (usingField.getUsingType().isWrite()) {
                    writes.add(fieldElement);
                }
            }
            List writeList = (List) writes;
            Collection written = new ArrayList(Iterables.count(writeList));
            for (Object fieldElement : writeList) {
                UsingFieldData usingField = (UsingFieldData) fieldElement;
                written.add(usingField.getField());
            }
            Collection writtenBooleans = new ArrayList();
            for (Object fieldElement : written) {
                FieldData field = (FieldData) fieldElement;
                if (InternalUtils.equalsNullSafe(field.getDeclaredClassName(), component.getName()) && InternalUtils.equalsNullSafe(field.getTypeName(), "boolean")) {
                    writtenBooleans.add(fieldElement);
                }
            }
            assignedPerConstructor.add((List) writtenBooleans);
        }
        // Constructors that write no such boolean are dropped, so other constructors do not count
        // against the uniqueness check below.
        Collection nonEmpty = new ArrayList();
        for (Object element : assignedPerConstructor) {
            List assigned = (List) element;
            if (!assigned.isEmpty()) {
                nonEmpty.add(element);
            }
        }
        // The single element here is itself the list of booleans that constructor writes, in write
        // order.
        List<FieldData> assignedFlags = (List) requireSingle("constructor that assigns the profile flags", (List) nonEmpty);
        // Order matters: only index 1 is compared with the options flag, so a constructor writing
        // the flags in the other order fails here.
        if (assignedFlags.size() != 2 || !InternalUtils.equalsNullSafe(assignedFlags.get(1), optionsFlag)) {
            String msg = ("the constructor assigns " + assignedFlags.size() + " booleans and the options builder's is not the second").toString();
            throw new IllegalStateException(msg);
        }
        FieldData primaryUserFlag = assignedFlags.get(0);
        FieldData privateSpaceFlag = assignedFlags.get(1);
        // Throws NullPointerException if either list element is null.
        primaryUserFlag.getClass();
        privateSpaceFlag.getClass();
        FieldDataPair fieldPair = new FieldDataPair();
        fieldPair.first = primaryUserFlag;
        fieldPair.second = privateSpaceFlag;
        VarHandle.storeStoreFence();
        return fieldPair;
    }

    /**
     * Keeps readers that return boolean and take exactly one parameter whose type is not the
     * component class. This is the complement of findFlagReaders, which requires that single
     * parameter to be the component class. findAll passes the private-space flag's readers
     * declared outside the component class.
     */
    public static MethodData findSuggestionCheck(ClassData component, List readers) {
        Collection matching = new ArrayList();
        for (Object element : readers) {
            MethodData reader = (MethodData) element;
            if (InternalUtils.equalsNullSafe(reader.getReturnTypeName(), "boolean") && reader.getParamTypeNames().size() == 1 && !InternalUtils.equalsNullSafe(reader.getParamTypeNames().get(0), component.getName())) {
                matching.add(element);
            }
        }
        return (MethodData) requireSingle("suggestion eligibility check", (List) matching);
    }

    public static FieldData findUsageItemField(ClassData component, MethodData check) {
        // The check's parameter types must hold exactly one class, taken as the usage record. This
        // always holds for a check returned by findSuggestionCheck, which requires one parameter.
        ClassData usageRecord = (ClassData) requireSingle("usage record type", check.getParamTypes());
        Iterable recordFields = usageRecord.getFields();
        Collection matching = new ArrayList();
        // Searches the fields of the usage record type, not of the component, for the one typed as
        // the component class.
        for (Object element : recordFields) {
            FieldData field = (FieldData) element;
            if (InternalUtils.equalsNullSafe(field.getTypeName(), component.getName())) {
                matching.add(element);
            }
        }
        return (FieldData) requireSingle("field of the usage record that holds the item", (List) matching);
    }

    /**
     * DexKit query kind 15 must match exactly one method. Among the methods it invokes, keeps
     * constructors of classes that strictly extend the component class and whose first parameter
     * is LauncherActivityInfo. distinct merges repeat calls to the same constructor from several
     * call sites.
     */
    public MethodData findAddShortcutConstructor(ClassData component) {
        DexKitBridge bridge = (DexKitBridge) this.bridge;
        DexQueryMapper query = new DexQueryMapper((byte) 15);
        ArrayList found = bridge.findMethod(query);
        MethodData coroutine = (MethodData) requireSingle("Add shortcut screen coroutine", found);
        ArrayList invokes = coroutine.getInvokes();
        Collection matching = new ArrayList();
        for (Object element : invokes) {
            MethodData invoked = (MethodData) element;
            if (invoked.isConstructor() && isSubclassOf(invoked.getDeclaredClass(), component)) {
                List paramTypeNames = invoked.getParamTypeNames();
                // Throws NullPointerException if the parameter list is null.
                paramTypeNames.getClass();
                // A constructor without parameters gets null here and so never matches.
                Object firstParam = paramTypeNames.isEmpty() ? null : paramTypeNames.get(0);
                if (InternalUtils.equalsNullSafe(firstParam, "android.content.pm.LauncherActivityInfo")) {
                    matching.add(element);
                }
            }
        }
        return (MethodData) requireSingle("constructor of the Add shortcut screen's items", CollectionUtilsKt.distinct((List) matching));
    }

    /**
     * Starting from the one two-parameter constructor that DexKit query kind 14 returns with the
     * component class first, reads that row class for its bind method (void, one parameter), its
     * click method (void, three parameters, the third a View) and the TextView its bind reads.
     * From rowBuilder's reads of its own class's fields, it then takes the final field typed as
     * the component and the field typed as the constructor's second parameter.
     */
    public LauncherMembers findEmptyPopUpRow(ClassData component, MethodData rowBuilder) {
        DexKitBridge bridge = (DexKitBridge) this.bridge;
        DexQueryMapper query = new DexQueryMapper((byte) 14);
        ArrayList found = bridge.findMethod(query);
        Collection constructors = new ArrayList();
        for (Object element : found) {
            MethodData method = (MethodData) element;
            if (method.isConstructor() && method.getParamTypeNames().size() == 2 && InternalUtils.equalsNullSafe(method.getParamTypeNames().get(0), component.getName())) {
                constructors.add(element);
            }
        }
        MethodData constructor = (MethodData) requireSingle("constructor of the empty-pop-up row", (List) constructors);
        ClassData declare = constructor.getDeclaredClass();
        if (declare == null) {
            DexQueryMapper.failState("the empty-pop-up row class is unknown");
            return null;
        }
        Iterable methods = declare.getMethods();
        Collection bindMethods = new ArrayList();
        for (Object element : methods) {
            MethodData method = (MethodData) element;
            // The bind filter excludes constructors explicitly; the click filter relies on its
            // three-parameter shape and the View in third place instead.
            if (!method.isConstructor() && InternalUtils.equalsNullSafe(method.getReturnTypeName(), "void") && method.getParamTypeNames().size() == 1) {
                bindMethods.add(element);
            }
        }
        MethodData bind = (MethodData) requireSingle("bind method of the empty-pop-up row", (List) bindMethods);
        Collection clickMethods = new ArrayList();
        for (Object element : declare.getMethods()) {
            MethodData method = (MethodData) element;
            if (InternalUtils.equalsNullSafe(method.getReturnTypeName(), "void") && method.getParamTypeNames().size() == 3 && InternalUtils.equalsNullSafe(method.getParamTypeNames().get(2), "android.view.View")) {
                clickMethods.add(element);
            }
        }
        MethodData handler = (MethodData) requireSingle("click method of the empty-pop-up row", (List) clickMethods);
        Iterable bindFields = readFieldsOf(bind);
        Collection textViews = new ArrayList();
        for (Object element : bindFields) {
            FieldData field = (FieldData) element;
            if (InternalUtils.equalsNullSafe(field.getTypeName(), "android.widget.TextView")) {
                textViews.add(element);
            }
        }
        FieldData text = (FieldData) requireSingle("text view the empty-pop-up row binds", CollectionUtilsKt.distinct((List) textViews));
        Iterable builderFields = readFieldsOf(rowBuilder);
        // These are fields of the builder's own class that the builder reads. Both the item search
        // and the controller search below draw on this same list.
        Collection ownFields = new ArrayList();
        for (Object element : builderFields) {
            FieldData field = (FieldData) element;
            if (InternalUtils.equalsNullSafe(field.getDeclaredClassName(), rowBuilder.getDeclaredClassName())) {
                ownFields.add(element);
            }
        }
        Collection itemFields = new ArrayList();
        for (Object element : ownFields) {
            FieldData field = (FieldData) element;
            if (InternalUtils.equalsNullSafe(field.getTypeName(), component.getName()) && Modifier.isFinal(field.getModifiers())) {
                itemFields.add(element);
            }
        }
        FieldData item = (FieldData) requireSingle("final field of the item type the row builder reads", CollectionUtilsKt.distinct((List) itemFields));
        Collection controllerFields = new ArrayList();
        for (Object element : ownFields) {
            FieldData field = (FieldData) element;
            // Index 1 always exists because the constructor filter above required exactly two
            // parameters.
            if (InternalUtils.equalsNullSafe(field.getTypeName(), constructor.getParamTypeNames().get(1))) {
                controllerFields.add(element);
            }
        }
        FieldData controller = (FieldData) requireSingle("controller field of the empty-pop-up row's second argument", CollectionUtilsKt.distinct((List) controllerFields));
        // The LauncherMembers slots are reused with different meanings per finder. Here flagField
        // is the item field and extraField the controller field, and findAll stores them under the
        // POP_UP keys.
        LauncherMembers launcherMembers = new LauncherMembers();
        launcherMembers.constructor = constructor;
        launcherMembers.method = bind;
        launcherMembers.handler = handler;
        launcherMembers.field = text;
        launcherMembers.flagField = item;
        launcherMembers.extraField = controller;
        VarHandle.storeStoreFence();
        return launcherMembers;
    }

    /**
     * Takes the superclass of the class declaring rows as the section base, runs a
     * MethodCallerQuery of kind 1 seeded with the component class and rows, and keeps the results
     * declared in strict subclasses of that base. An empty result goes to failState instead of
     * returning an empty list.
     */
    public ArrayList findOtherRowProviders(ClassData component, MethodData rows) {
        ClassData declare = rows.getDeclaredClass();
        if (declare == null) {
            DexQueryMapper.failState("favorites section class is unknown");
            return null;
        }
        ClassData base = declare.getSuperClass();
        if (base == null) {
            DexQueryMapper.failState("favorites section has no base class");
            return null;
        }
        DexKitBridge bridge = (DexKitBridge) this.bridge;
        MethodCallerQuery query = new MethodCallerQuery((byte) 1);
        query.base = component;
        query.row = rows;
        VarHandle.storeStoreFence();
        ArrayList found = bridge.findMethod(query);
        Collection providers = new ArrayList();
        for (Object element : found) {
            MethodData provider = (MethodData) element;
            // rows itself is excluded by equality because its declaring class extends base and
            // would otherwise pass the subclass test.
            if (!InternalUtils.equalsNullSafe(provider, rows) && isSubclassOf(provider.getDeclaredClass(), base)) {
                providers.add(element);
            }
        }
        if (providers.isEmpty()) {
            DexQueryMapper.failState("other home page row providers matched nothing");
            return null;
        }
        return (ArrayList) providers;
    }

    @Override
    public Iterator iterator() {
        // Each call builds a new iterator, so a kind-0 instance calls the wrapped source's
        // iterator() again every time, and other kinds start a new sequence from this instance.
        switch (this.kind) {
            case 0:
                MappedIterator mappedIterator = new MappedIterator();
                mappedIterator.owner = this;
                mappedIterator.sourceIterator = ((IterableSource) this.bridge).iterator();
                mappedIterator.index = -1;
                VarHandle.storeStoreFence();
                return mappedIterator;
            default:
                LazySequenceIterator sequenceIterator = new LazySequenceIterator();
                sequenceIterator.generator = this;
                sequenceIterator.state = -2;
                VarHandle.storeStoreFence();
                return sequenceIterator;
        }
    }

    /**
     * DexKit class query kind 12 must match one class. Its single method that takes no parameters
     * and returns java.util.ArrayList is the row builder. The return type is compared by exact
     * name, so a method declared to return List or a subclass does not match.
     */
    public MethodData findPopUpRowBuilder() {
        DexKitBridge bridge = (DexKitBridge) this.bridge;
        DexQueryMapper query = new DexQueryMapper((byte) 12);
        ArrayList found = bridge.findClass(query);
        ClassData controller = (ClassData) requireSingle("pop-up controller", found);
        Iterable methods = controller.getMethods();
        Collection builders = new ArrayList();
        for (Object element : methods) {
            MethodData method = (MethodData) element;
            if (method.getParamTypeNames().isEmpty() && InternalUtils.equalsNullSafe(method.getReturnTypeName(), "java.util.ArrayList")) {
                builders.add(element);
            }
        }
        return (MethodData) requireSingle("row builder of the pop-up controller", (List) builders);
    }

    /**
     * Finds the app row class with class query kind 11, then scans construct's invocations in
     * order. At the first constructor whose class strictly extends the app row class, it returns
     * the one field of the app row class itself typed as the component. Later invocations are
     * never examined, and a requireSingle failure at that first match throws rather than moving
     * on.
     */
    public FieldData findAppRowField(ClassData component, MethodData construct) {
        DexKitBridge bridge = (DexKitBridge) this.bridge;
        DexQueryMapper query = new DexQueryMapper((byte) 11);
        ArrayList found = bridge.findClass(query);
        ClassData appRow = (ClassData) requireSingle("app row class", found);
        Iterable invokes = construct.getInvokes();
        for (Object element : invokes) {
            MethodData invoked = (MethodData) element;
            if (invoked.isConstructor() && isSubclassOf(invoked.getDeclaredClass(), appRow)) {
                Iterable fields = appRow.getFields();
                Collection matching = new ArrayList();
                for (Object fieldElement : fields) {
                    FieldData field = (FieldData) fieldElement;
                    if (InternalUtils.equalsNullSafe(field.getTypeName(), component.getName())) {
                        matching.add(fieldElement);
                    }
                }
                return (FieldData) requireSingle("field of the app row that holds the app", (List) matching);
            }
        }
        DexQueryMapper.failState("the row builder builds no subclass of the app row class");
        return null;
    }

    /**
     * Chains several lookups. First the tip class and its nine-parameter static factory. Then,
     * among the tip constructor's parameter types, the manager: the one type with a unique
     * enum-and-interface register method. The register's enum is confirmed by one of its methods
     * using a specific string constant. Last come the manager's constructor, its boolean paused
     * field, its home page field, and the home page field holding the factory.
     */
    public LauncherMembers findTipMembers() {
        DexKitBridge bridge = (DexKitBridge) this.bridge;
        DexQueryMapper query = new DexQueryMapper((byte) 2);
        ArrayList found = bridge.findClass(query);
        ClassData tipClass = (ClassData) requireSingle("tip class", found);
        MethodQuery tipMethodQuery = new MethodQuery((byte) 1);
        tipMethodQuery.target = tipClass;
        VarHandle.storeStoreFence();
        ArrayList tipMethods = bridge.findMethod(tipMethodQuery);
        Collection factories = new ArrayList();
        for (Object element : tipMethods) {
            MethodData candidate = (MethodData) element;
            // Worked shape, indices 0 to 8: f(OwnClass, ?, ?, CharSequence, ?, ?, Interface,
            // Interface, int); parameters 6 and 7 are checked as interfaces just below.
            if (Modifier.isStatic(candidate.getModifiers()) && candidate.getParamTypeNames().size() == 9 && InternalUtils.equalsNullSafe(candidate.getParamTypeNames().get(0), candidate.getDeclaredClassName()) && InternalUtils.equalsNullSafe(candidate.getParamTypeNames().get(3), "java.lang.CharSequence") && InternalUtils.equalsNullSafe(candidate.getParamTypeNames().get(8), "int")) {
                ClassData firstCallbackType = candidate.getParamTypes().get(6);
                // Throws NullPointerException if DexKit could not resolve that parameter type; the
                // same holds for the other parameter types read below.
                firstCallbackType.getClass();
                if (Modifier.isInterface(firstCallbackType.getModifiers())) {
                    ClassData secondCallbackType = candidate.getParamTypes().get(7);
                    secondCallbackType.getClass();
                    if (Modifier.isInterface(secondCallbackType.getModifiers())) {
                        factories.add(element);
                    }
                }
            }
        }
        MethodData factory = (MethodData) requireSingle("tip factory", (List) factories);
        Iterable methods = tipClass.getMethods();
        Collection constructors = new ArrayList();
        for (Object element : methods) {
            MethodData method = (MethodData) element;
            if (method.isConstructor()) {
                constructors.add(element);
            }
        }
        MethodData tipConstructor = (MethodData) requireSingle("constructor of the tip class", (List) constructors);
        ArrayList managers = new ArrayList();
        // Each tip constructor parameter type is checked as a possible tip manager.
        for (Object element : tipConstructor.getParamTypes()) {
            ClassData paramType = (ClassData) element;
            ManagerPair managerPair = null;
            Iterable paramMethods = paramType.getMethods();
            Collection registers = new ArrayList();
            for (Object methodElement : paramMethods) {
                MethodData candidate = (MethodData) methodElement;
                if (!candidate.isConstructor() && InternalUtils.equalsNullSafe(candidate.getReturnTypeName(), "void") && candidate.getParamTypeNames().size() == 2) {
                    ClassData keyType = candidate.getParamTypes().get(0);
                    keyType.getClass();
                    // 0x4000: the first parameter is an enum
                    if ((keyType.getModifiers() & 16384) != 0) {
                        ClassData listenerType = candidate.getParamTypes().get(1);
                        listenerType.getClass();
                        if (Modifier.isInterface(listenerType.getModifiers())) {
                            registers.add(methodElement);
                        }
                    }
                }
            }
            List registerList = (List) registers;
            // A type with zero or several matching methods is skipped instead of failing, so only
            // the requireSingle after the loop can report an ambiguity.
            Object register = registerList.size() == 1 ? registerList.get(0) : null;
            if (register != null) {
                managerPair = new ManagerPair(paramType, (MethodData) register);
            }
            if (managerPair != null) {
                managers.add(managerPair);
            }
        }
        ManagerPair manager = (ManagerPair) requireSingle("tip manager", managers);
        ClassData clazz = (ClassData) manager.type;
        MethodData method = (MethodData) manager.method;
        // The register method's first parameter, already required to be an enum, is taken as the
        // tip type.
        Object tipType = method.getParamTypes().get(0);
        if (tipType == null) {
            DexQueryMapper.failState("tip type unknown");
            return null;
        }
        for (Object element : ((ClassData) tipType).getMethods()) {
            MethodData tipMethod = (MethodData) element;
            // The loop stops at the first tip-type method that uses the constant. That method only
            // confirms the enum; everything collected afterwards comes from the manager class.
            if (tipMethod.getUsingStrings().contains("XIAOMI_FULL_SCREEN_GESTURES_MIUI_12")) {
                Collection managerConstructors = new ArrayList();
                for (Object methodElement : clazz.getMethods()) {
                    if (((MethodData) methodElement).isConstructor()) {
                        managerConstructors.add(methodElement);
                    }
                }
                MethodData managerConstructor = (MethodData) requireSingle("tip manager constructor", (List) managerConstructors);
                Iterable fields = clazz.getFields();
                Collection booleanFields = new ArrayList();
                for (Object fieldElement : fields) {
                    FieldData field = (FieldData) fieldElement;
                    if (InternalUtils.equalsNullSafe(field.getTypeName(), "boolean")) {
                        booleanFields.add(fieldElement);
                    }
                }
                FieldData paused = (FieldData) requireSingle("paused flag of the tip manager", (List) booleanFields);
                Collection homeFields = new ArrayList();
                for (Object fieldElement : clazz.getFields()) {
                    FieldData field = (FieldData) fieldElement;
                    // Excluding booleans and types under the java. prefix, such as strings or
                    // collections, leaves the one field whose type is taken as the home page.
                    if (!InternalUtils.equalsNullSafe(field.getTypeName(), "boolean") && !StringUtils.startsWithPrefix(field.getTypeName(), "java.")) {
                        homeFields.add(fieldElement);
                    }
                }
                FieldData home = (FieldData) requireSingle("home page field of the tip manager", (List) homeFields);
                ClassData homePageClass = home.getType();
                if (homePageClass == null) {
                    DexQueryMapper.failState("home page type unknown");
                    return null;
                }
                Collection factoryFields = new ArrayList();
                for (Object fieldElement : homePageClass.getFields()) {
                    FieldData field = (FieldData) fieldElement;
                    // Compared by name with the class declaring the factory method.
                    if (InternalUtils.equalsNullSafe(field.getTypeName(), factory.getDeclaredClassName())) {
                        factoryFields.add(fieldElement);
                    }
                }
                FieldData factoryField = (FieldData) requireSingle("field of the home page that holds the tip factory", (List) factoryFields);
                // The slots map as: constructor is the manager constructor, method the register
                // method, handler the factory, field the home page, flagField the paused flag,
                // extraField the factory field. findAll reads them back under the TIP_ keys.
                LauncherMembers launcherMembers = new LauncherMembers();
                launcherMembers.constructor = managerConstructor;
                launcherMembers.method = method;
                launcherMembers.handler = factory;
                launcherMembers.field = home;
                launcherMembers.flagField = paused;
                launcherMembers.extraField = factoryField;
                VarHandle.storeStoreFence();
                return launcherMembers;
            }
        }
        // Reached only when no method of the tip type uses the constant.
        DexQueryMapper.failState("the tip types lack XIAOMI_FULL_SCREEN_GESTURES_MIUI_12");
        return null;
    }

    /**
     * Builds the registry step by step. Each step catches any Throwable, including what the
     * helpers and failState raise, reports it under a label, and leaves its entry out. Dependent
     * steps run only when their inputs were found. Method entries are lists (one element or
     * several), and field entries are single FieldData. LinkedHashMap keeps the entries in
     * discovery order.
     */
    public HookRegistry findAll() {
        DexKitBridge dexKit = (DexKitBridge) this.bridge;
        MethodCallerQuery reportError = (MethodCallerQuery) this.reporter;
        Map methods = new LinkedHashMap();
        Map fields = new LinkedHashMap();
        LauncherMembers tipMembers = null;
        try {
            tipMembers = findTipMembers();
        } catch (Throwable e) {
            reportError.invoke("tip system", e);
        }
        if (tipMembers != null) {
            MethodData constructor = tipMembers.constructor;
            methods.put(DescriptorKey.TIP_MANAGER, InternalUtils.listOf(constructor));
            MethodData register = tipMembers.method;
            methods.put(DescriptorKey.TIP_REGISTER, InternalUtils.listOf(register));
            MethodData factory = tipMembers.handler;
            methods.put(DescriptorKey.TIP_FACTORY, InternalUtils.listOf(factory));
            FieldData field = tipMembers.field;
            fields.put(DescriptorKey.TIP_HOME_PAGE, field);
            FieldData flagField = tipMembers.flagField;
            fields.put(DescriptorKey.TIP_PAUSED, flagField);
            FieldData extraField = tipMembers.extraField;
            fields.put(DescriptorKey.TIP_FACTORY_INSTANCE, extraField);
        }
        // Every step after the tip lookup needs this class: without it the options builder and all
        // the blocks guarded by component stay empty.
        ClassData component = null;
        try {
            component = (ClassData) requireSingle("item base class", dexKit.findClass(new DexQueryMapper((byte) 9)));
        } catch (Throwable e) {
            reportError.invoke("item base class", e);
        }
        MethodData optionsMethod = null;
        if (component != null) {
            try {
                MethodQuery query = new MethodQuery((byte) 5);
                query.target = component;
                VarHandle.storeStoreFence();
                optionsMethod = (MethodData) requireSingle("long-press options builder", dexKit.findMethod(query));
            } catch (Throwable e) {
                reportError.invoke("long-press options builder", e);
            }
        }
        if (optionsMethod != null) {
            methods.put(DescriptorKey.LONG_PRESS_OPTIONS, InternalUtils.listOf(optionsMethod));
        }
        FieldDataPair flags = null;
        // Both the component class and the options builder are needed to locate the two profile
        // flags.
        if (component != null && optionsMethod != null) {
            try {
                flags = findProfileFlags(component, optionsMethod);
            } catch (Throwable e) {
                reportError.invoke("profile flags", e);
            }
        }
        // Everything below depends on the profile flags. When they are missing, the registry holds
        // at most the tip entries and the long-press options builder.
        if (component != null && flags != null) {
            FieldData privateSpaceFlag = flags.second;
            FieldData primaryUserFlag = flags.first;
            fields.put(DescriptorKey.PRIMARY_USER_FLAG, primaryUserFlag);
            fields.put(DescriptorKey.PRIVATE_SPACE_FLAG, privateSpaceFlag);
            ArrayList filterReaders = null;
            try {
                filterReaders = findFlagReaders(component, flags);
            } catch (Throwable e) {
                reportError.invoke("picker filters", e);
            }
            Collection flagReaders = filterReaders;
            if (flagReaders == null) {
                // Falls back to an empty collection so the loops below still run when
                // findFlagReaders failed.
                flagReaders = EmptyReadOnlyList.INSTANCE;
            }
            MethodData filter = null;
            try {
                // the base filter is the one that another filter's class extends
                ArrayList baseFilters = new ArrayList();
                for (Object candidate : flagReaders) {
                    MethodData candidateFilter = (MethodData) candidate;
                    // Worked case: readers A.f, B.f and C.f, where B and C extend A. A is counted
                    // because B extends it; B and C are not, because nothing extends them, so A.f
                    // is the base filter.
                    boolean hasSubclass = false;
                    for (Object other : flagReaders) {
                        MethodData otherFilter = (MethodData) other;
                        if (!InternalUtils.equalsNullSafe(otherFilter, candidateFilter) && isSubclassOf(otherFilter.getDeclaredClass(), candidateFilter.getDeclaredClass())) {
                            hasSubclass = true;
                            break;
                        }
                    }
                    if (hasSubclass) {
                        baseFilters.add(candidate);
                    }
                }
                // Zero or several candidates throw here, leaving filter null and skipping the
                // whole filter block below.
                filter = (MethodData) requireSingle("base picker filter", baseFilters);
            } catch (Throwable e) {
                reportError.invoke("base picker filter", e);
            }
            if (filter != null) {
                methods.put(DescriptorKey.PICKER_FILTER, InternalUtils.listOf(filter));
                // The overrides are the readers declared in strict subclasses of the base filter's
                // class.
                Collection overrides = new ArrayList();
                for (Object element : flagReaders) {
                    MethodData override = (MethodData) element;
                    if (!InternalUtils.equalsNullSafe(override, filter) && isSubclassOf(override.getDeclaredClass(), filter.getDeclaredClass())) {
                        overrides.add(element);
                    }
                }
                MethodData leisureFilter = null;
                try {
                    ArrayList primaryReaders = new ArrayList();
                    for (Object element : overrides) {
                        // The Leisure Apps filter is the one override that also reads the
                        // primary-user flag; with overrides B.f reading both flags and C.f reading
                        // only the private-space flag, it is B.f.
                        if (primaryUserFlag.getReaders().contains((MethodData) element)) {
                            primaryReaders.add(element);
                        }
                    }
                    leisureFilter = (MethodData) requireSingle("Leisure Apps picker filter", primaryReaders);
                } catch (Throwable e) {
                    reportError.invoke("Leisure Apps picker filter", e);
                }
                if (leisureFilter != null) {
                    methods.put(DescriptorKey.PICKER_FILTER_LEISURE_APPS, InternalUtils.listOf(leisureFilter));
                }
                MethodData row = null;
                try {
                    row = findRowStep(component, filter);
                } catch (Throwable e) {
                    reportError.invoke("picker row step", e);
                }
                if (row != null) {
                    methods.put(DescriptorKey.PICKER_ROW, InternalUtils.listOf(row));
                }
                Collection remainingFilters = new ArrayList();
                for (Object element : overrides) {
                    MethodData override = (MethodData) element;
                    if (!InternalUtils.equalsNullSafe(override, leisureFilter)) {
                        remainingFilters.add(element);
                    }
                }
                // An empty remainder is reported with its own IllegalStateException, the same way
                // as other failures, and the key is left unset instead of mapped to an empty list.
                if (remainingFilters.isEmpty()) {
                    reportError.invoke("picker filter overrides", new IllegalStateException("matched nothing"));
                } else {
                    methods.put(DescriptorKey.PICKER_FILTER_OVERRIDES, remainingFilters);
                }
            }
            ArrayList included = null;
            try {
                // Readers of the private-space flag declared outside the component class; the
                // suggestion and options sheet lookups both search this list.
                ArrayList readers = privateSpaceFlag.getReaders();
                ArrayList withoutBase = new ArrayList();
                for (Object element : readers) {
                    MethodData reader = (MethodData) element;
                    if (!InternalUtils.equalsNullSafe(reader.getDeclaredClassName(), component.getName())) {
                        withoutBase.add(element);
                    }
                }
                included = withoutBase;
            } catch (Throwable e) {
                reportError.invoke("readers of the Private Space flag", e);
            }
            // With the empty fallback, findSuggestionCheck and the sheet search each fail in
            // requireSingle with "matched nothing", and both failures are reported.
            List otherReaders = EmptyReadOnlyList.INSTANCE;
            if (included != null) {
                otherReaders = included;
            }
            MethodData suggestion = null;
            try {
                suggestion = findSuggestionCheck(component, otherReaders);
            } catch (Throwable e) {
                reportError.invoke("suggestion eligibility check", e);
            }
            if (suggestion != null) {
                methods.put(DescriptorKey.SUGGESTION_ELIGIBILITY, InternalUtils.listOf(suggestion));
            }
            FieldData item = null;
            // The usage record lookup needs the check's parameter, so it runs only after a
            // suggestion check was found.
            if (suggestion != null) {
                try {
                    item = findUsageItemField(component, suggestion);
                } catch (Throwable e) {
                    reportError.invoke("item in the suggestion usage record", e);
                }
            }
            if (item != null) {
                fields.put(DescriptorKey.SUGGESTION_ITEM, item);
            }
            MethodData sheet = null;
            try {
                Collection sheetConstructors = new ArrayList();
                // The options sheet is the one constructor among the private-space readers outside
                // the component class.
                for (Object element : otherReaders) {
                    if (((MethodData) element).isConstructor()) {
                        sheetConstructors.add(element);
                    }
                }
                sheet = (MethodData) requireSingle("options sheet constructor", (List) sheetConstructors);
            } catch (Throwable e) {
                reportError.invoke("options sheet", e);
            }
            if (sheet != null) {
                methods.put(DescriptorKey.OPTIONS_SHEET, InternalUtils.listOf(sheet));
            }
            MethodData shortcutConstructor = null;
            try {
                shortcutConstructor = findAddShortcutConstructor(component);
            } catch (Throwable e) {
                reportError.invoke("Add shortcut items", e);
            }
            if (shortcutConstructor != null) {
                methods.put(DescriptorKey.ADD_SHORTCUT_ITEMS, InternalUtils.listOf(shortcutConstructor));
            }
            MethodData favoritesRows = null;
            try {
                // MethodQuery kind 0 is seeded with the component class and must return exactly
                // one method.
                MethodQuery favoritesQuery = new MethodQuery((byte) 0);
                favoritesQuery.target = component;
                VarHandle.storeStoreFence();
                favoritesRows = (MethodData) requireSingle("favorites row provider", dexKit.findMethod(favoritesQuery));
            } catch (Throwable e) {
                reportError.invoke("favorites row provider", e);
            }
            if (favoritesRows != null) {
                methods.put(DescriptorKey.FAVORITES_ROWS, InternalUtils.listOf(favoritesRows));
            }
            ArrayList otherRows = null;
            // Other row providers are found through the favorites provider's class and its
            // superclass, so they are searched only after that provider was found.
            if (favoritesRows != null) {
                try {
                    otherRows = findOtherRowProviders(component, favoritesRows);
                } catch (Throwable e) {
                    reportError.invoke("other home page row providers", e);
                }
            }
            if (otherRows != null) {
                methods.put(DescriptorKey.OTHER_HOME_ROWS, otherRows);
            }
            MethodData launch = null;
            try {
                // DexKit method query kind 13 must return exactly one method.
                launch = (MethodData) requireSingle("app launch method", dexKit.findMethod(new DexQueryMapper((byte) 13)));
            } catch (Throwable e) {
                reportError.invoke("app launch method", e);
            }
            if (launch != null) {
                methods.put(DescriptorKey.APP_LAUNCH, InternalUtils.listOf(launch));
            }
            if (launch != null) {
                FieldDataPair launched = null;
                try {
                    launched = findLaunchFields(launch);
                } catch (Throwable e) {
                    reportError.invoke("what the app launch method launches", e);
                }
                if (launched != null) {
                    // first is the field holding the ComponentName's owner, and second is the
                    // ComponentName field itself.
                    fields.put(DescriptorKey.LAUNCH_TARGET, launched.first);
                    fields.put(DescriptorKey.LAUNCH_COMPONENT, launched.second);
                }
            }
            MethodData folderBuilder = null;
            try {
                // This builder does not take the component class, yet the call is reached only
                // when the profile flags were found.
                folderBuilder = findPopUpRowBuilder();
            } catch (Throwable e) {
                reportError.invoke("folder and pop-up row builder", e);
            }
            if (folderBuilder != null) {
                methods.put(DescriptorKey.FOLDER_AND_POP_UP_ROWS, InternalUtils.listOf(folderBuilder));
            }
            if (folderBuilder != null) {
                FieldData appRow = null;
                try {
                    appRow = findAppRowField(component, folderBuilder);
                } catch (Throwable e) {
                    reportError.invoke("app of a folder or pop-up row", e);
                }
                if (appRow != null) {
                    fields.put(DescriptorKey.FOLDER_AND_POP_UP_ROW_ITEM, appRow);
                }
            }
            if (folderBuilder != null) {
                LauncherMembers unlockRow = null;
                try {
                    // The folder and pop-up builder serves as rowBuilder, so the row's item and
                    // controller fields are found among the builder's own reads.
                    unlockRow = findEmptyPopUpRow(component, folderBuilder);
                } catch (Throwable e) {
                    reportError.invoke("unlock message row", e);
                }
                if (unlockRow != null) {
                    MethodData rowConstructor = unlockRow.constructor;
                    methods.put(DescriptorKey.EMPTY_POP_UP_ROW, InternalUtils.listOf(rowConstructor));
                    MethodData rowBind = unlockRow.method;
                    methods.put(DescriptorKey.EMPTY_POP_UP_ROW_BIND, InternalUtils.listOf(rowBind));
                    MethodData rowClick = unlockRow.handler;
                    methods.put(DescriptorKey.EMPTY_POP_UP_ROW_CLICK, InternalUtils.listOf(rowClick));
                    FieldData text = unlockRow.field;
                    fields.put(DescriptorKey.EMPTY_POP_UP_ROW_TEXT, text);
                    // flagField holds the builder's final item-typed field, and extraField the
                    // field typed as the row constructor's second parameter.
                    FieldData popUpHost = unlockRow.flagField;
                    fields.put(DescriptorKey.POP_UP_HOST, popUpHost);
                    FieldData notifications = unlockRow.extraField;
                    fields.put(DescriptorKey.POP_UP_NOTIFICATIONS, notifications);
                }
            }
        }
        // Built even when every lookup failed; the maps then hold whatever entries succeeded,
        // possibly none.
        return new HookRegistry(methods, fields);
    }
}
