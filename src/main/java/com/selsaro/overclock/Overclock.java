package com.selsaro.overclock;

import com.selsaro.overclock.GUIs.MainGUIs.AdminToolGUI;
import com.selsaro.overclock.GUIs.MainGUIs.ModulesGUI;
import com.selsaro.overclock.GUIs.MainGUIs.OverclockInfoGUI;
import com.selsaro.overclock.GUIs.MainGUIs.OverclockMainGUI;
import com.selsaro.overclock.GUIs.MainGUIs.SecondToolsGUI;
import com.selsaro.overclock.GUIs.MainGUIs.TaskMonitorGUI;
import com.selsaro.overclock.GUIs.MainGUIs.ToolsEditorGUI;
import com.selsaro.overclock.Managers.BenchMarkManager;
import com.selsaro.overclock.Managers.SafekillManager;
import com.selsaro.overclock.Managers.StatsBarManager;
import com.selsaro.overclock.Managers.UpdateChecker;
import com.selsaro.overclock.Managers.UpdateListener;
import com.selsaro.overclock.Modules.EntityActivationOptimizer.EntityActivationOptimizerConfig;
import com.selsaro.overclock.Modules.EntityActivationOptimizer.EntityActivationOptimizerGUI;
import com.selsaro.overclock.Modules.EntityActivationOptimizer.EntityActivationOptimizerModule;
import com.selsaro.overclock.Modules.ProjectileRemover.ProjectileRemoverConfig;
import com.selsaro.overclock.Modules.ProjectileRemover.ProjectileRemoverGUI;
import com.selsaro.overclock.Modules.ProjectileRemover.ProjectileRemoverModule;
import com.selsaro.overclock.Modules.autocleaner.CleanerConfig;
import com.selsaro.overclock.Modules.autocleaner.CleanerGUI;
import com.selsaro.overclock.Modules.autocleaner.CleanerModule;
import com.selsaro.overclock.Modules.autocleaner.CleanerService;
import com.selsaro.overclock.Modules.autogc.AutoGCConfig;
import com.selsaro.overclock.Modules.autogc.AutoGCGUI;
import com.selsaro.overclock.Modules.autogc.AutoGCModule;
import com.selsaro.overclock.Modules.autogc.AutoGCService;
import com.selsaro.overclock.Modules.autopickup.AutoPickUpModule;
import com.selsaro.overclock.Modules.autopickup.AutoPickupConfig;
import com.selsaro.overclock.Modules.autopickup.AutoPickupGUI;
import com.selsaro.overclock.Modules.autopickup.AutoPickupService;
import com.selsaro.overclock.Modules.chunkpreventer.ChunkPreventerConfig;
import com.selsaro.overclock.Modules.chunkpreventer.ChunkPreventerGUI;
import com.selsaro.overclock.Modules.chunkpreventer.ChunksPreventerModule;
import com.selsaro.overclock.Modules.chunkpreventer.ChunksPreventerService;
import com.selsaro.overclock.Modules.explosionoptimizer.ExplosionConfig;
import com.selsaro.overclock.Modules.explosionoptimizer.ExplosionGUI;
import com.selsaro.overclock.Modules.explosionoptimizer.ExplosionOptimizerModule;
import com.selsaro.overclock.Modules.explosionoptimizer.ExplosionService;
import com.selsaro.overclock.Utils.AsyncSystemCache;
import com.selsaro.overclock.Utils.ConfigEditorUtils;
import com.selsaro.overclock.Utils.GeneralConfig;
import com.selsaro.overclock.Utils.HandleMethods;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main entry point for the Overclock plugin.
 * Initialises all configs, managers, modules and GUIs, registers listeners
 * and commands, and exposes each module/service/GUI instance via getters so
 * that the rest of the plugin can interact with them without relying on
 * static singletons beyond {@link #getInstance()}.
 */
public final class Overclock extends JavaPlugin {

    /** Global plugin instance, set on enable and cleared on disable. */
    private static Overclock instance;

    /* -------------------- Managers -------------------- */
    private GeneralConfig generalConfig;
    private SafekillManager safekillManager;
    private BenchMarkManager benchmarkManager;
    private CleanerModule cleanerModule;
    private StatsBarManager statsBarManager;

    /* -------------------- Modules -------------------- */
    private AutoGCModule autoGCModule;
    private AutoPickUpModule autoPickUpModule;
    private ExplosionOptimizerModule explosionOptimizerModule;
    private ChunksPreventerModule chunksPreventerModule;
    private ConfigEditorUtils configEditorUtils;

    /* -------------------- Services -------------------- */
    private AutoPickupService autoPickupService;
    private AutoGCService autoGCService;
    private CleanerService cleanerService;
    private ExplosionService explosionService;
    private ChunksPreventerService chunksPreventerService;

    /* -------------------- GUIs -------------------- */
    private ChunkPreventerGUI chunkPreventerGUI;
    private OverclockInfoGUI overclockInfoGUI;
    private OverclockMainGUI overclockMainGUI;
    private ModulesGUI modulesGUI;
    private AdminToolGUI adminToolGUI;
    private AutoPickupGUI autoPickupGUI;
    private AutoGCGUI autoGCGUI;
    private CleanerGUI cleanerGUI;
    private ExplosionGUI explosionGUI;
    private UpdateListener updateListener;
    private UpdateChecker updateChecker;
    private HandleMethods handleMethods;
    private ProjectileRemoverGUI projectileRemoverGUI;
    private EntityActivationOptimizerGUI entityActivationOptimizerGUI;

    /* -------------------- Configs -------------------- */
    private AutoPickupConfig autoPickupConfig;
    private ExplosionConfig explosionConfig;
    private CleanerConfig cleanerConfig;
    private AutoGCConfig autoGCConfig;
    private ChunkPreventerConfig chunkPreventerConfig;
    private ProjectileRemoverModule projectileRemoverModule;
    private EntityActivationOptimizerModule entityActivationOptimizerModule;
    private ProjectileRemoverConfig projectileRemoverConfig;
    private EntityActivationOptimizerConfig entityActivationOptimizerConfig;
    private TaskMonitorGUI taskMonitorGUI;
    private SecondToolsGUI secondToolsGUI;
    private ToolsEditorGUI toolsEditorGUI;


    @Override
    public void onEnable() {
        // Set before any init step so objects built below that reach the plugin through
        // getInstance() find it. OverclockCommand's "modules" branch uses that path.
        instance = this;

        // Ensure config.yml is present, then reload it into memory and initialise everything else.
        saveDefaultConfig();
        // saveDefaultConfig only writes config.yml when it is absent, so an existing file keeps
        // the admin's values. reloadConfig then reads whatever is on disk before any config object
        // loads.
        reloadConfig();

        // Order matters. configEditorUtils is made in initManagers and handed to most GUIs, each
        // module needs its service first, and listeners can only be registered once every instance
        // exists.
        initConfigs();
        initManagers();
        initModules();
        initGUIs();

        registerListeners();
        registerCommands();

        getLogger().info("Overclock enabled successfully.");

        // Populate AsyncSystemCache with server data.
        AsyncSystemCache.updateAsync();
        AsyncSystemCache.updateWorldSync();
    }

    @Override
    public void onDisable() {
        // Clear the static reference.
        instance = null;
        // Only the static reference is cleared; every field keeps its object.
        getLogger().info("Overclock disabled.");
    }

    /* -------------------- Initialization -------------------- */

    private void initConfigs() {
        autoGCConfig             = new AutoGCConfig();
        cleanerConfig            = new CleanerConfig();
        autoPickupConfig         = new AutoPickupConfig();
        // SafekillManager is built here alongside the configs, before any manager, module or GUI.
        safekillManager = new SafekillManager(this);
        chunkPreventerConfig     = new ChunkPreventerConfig();
        explosionConfig          = new ExplosionConfig();
        projectileRemoverConfig = new ProjectileRemoverConfig();
        entityActivationOptimizerConfig = new EntityActivationOptimizerConfig();

        // generalConfig loads last, after onEnable has reloaded the file, and loadAll runs again
        // on every reloadPluginState.
        generalConfig = new GeneralConfig(this);
        generalConfig.loadAll();
    }

    /**
     * Must run before initGUIs, which passes configEditorUtils to most editor GUIs, and before
     * registerListeners, which registers updateListener.
     */
    private void initManagers() {
        statsBarManager  = new StatsBarManager(this);
        handleMethods    = new HandleMethods(this);
        benchmarkManager = new BenchMarkManager(this);
        configEditorUtils = new ConfigEditorUtils();
        updateChecker    = new UpdateChecker(this);
        // updateListener gets the same UpdateChecker instance that is held in updateChecker.
        updateListener   = new UpdateListener(this, updateChecker);
    }

    private void initModules() {
        // Each module is built on its service; some apply their runtime state right away.
        cleanerService  = new CleanerService(this);
        cleanerModule = new CleanerModule(cleanerService);
        // Only the cleaner, auto-GC, projectile-remover and entity-activation modules apply
        // runtime state here. reloadPluginState re-applies exactly these four, so a module added
        // to one list belongs in the other.
        cleanerModule.reloadRuntimeState();
        autoPickupService = new AutoPickupService(this);
        // The auto-pickup, explosion and chunk-preventer modules get no reloadRuntimeState call,
        // here or on reload. They are only registered as listeners.
        autoPickUpModule = new AutoPickUpModule(autoPickupService);

        autoGCService     = new AutoGCService(this);
        autoGCModule = new AutoGCModule(autoGCService);
        autoGCModule.reloadRuntimeState();

        // This module and the entity-activation module take the plugin itself rather than a
        // service.
        projectileRemoverModule = new ProjectileRemoverModule(this);
        projectileRemoverModule.reloadRuntimeState();

        explosionService         = new ExplosionService(this);
        explosionOptimizerModule = new ExplosionOptimizerModule(explosionService);

        chunksPreventerService  = new ChunksPreventerService(this);
        chunksPreventerModule   = new ChunksPreventerModule(chunksPreventerService);
        entityActivationOptimizerModule = new EntityActivationOptimizerModule(this);
        entityActivationOptimizerModule.reloadRuntimeState();
    }

    /**
     * Runs after initManagers because configEditorUtils must already exist; a GUI built before it
     * would hold null.
     */
    private void initGUIs() {
        overclockInfoGUI      = new OverclockInfoGUI(this);
        cleanerGUI            = new CleanerGUI(this, configEditorUtils);
        explosionGUI          = new ExplosionGUI(this, configEditorUtils);
        chunkPreventerGUI     = new ChunkPreventerGUI(this, configEditorUtils);
        modulesGUI = new ModulesGUI(this);
        adminToolGUI = new AdminToolGUI(this);
        autoPickupGUI = new AutoPickupGUI(this, configEditorUtils);
        taskMonitorGUI        = new TaskMonitorGUI();
        secondToolsGUI        = new SecondToolsGUI();
        toolsEditorGUI = new ToolsEditorGUI(this, configEditorUtils);

        autoGCGUI             = new AutoGCGUI(this, configEditorUtils);
        projectileRemoverGUI = new ProjectileRemoverGUI(this, configEditorUtils);
        entityActivationOptimizerGUI = new EntityActivationOptimizerGUI(this, configEditorUtils);
        // OverclockMainGUI must be created last because it references the other GUIs.
        overclockMainGUI      = new OverclockMainGUI(this, overclockInfoGUI, modulesGUI, adminToolGUI);
    }

    /**
     * Every object passed to registerEvents must already have been built by the init steps, which
     * is why this runs after initGUIs. Configs, services, SafekillManager, ConfigEditorUtils and
     * several managers are not registered here.
     */
    private void registerListeners() {
        // All plugin-owned listeners are registered here so nothing is missed in one place.
        PluginManager pm = getServer().getPluginManager();

        // Register this plugin's own GUI listeners and feature modules.
        pm.registerEvents(overclockMainGUI, this);
        pm.registerEvents(overclockInfoGUI, this);
        pm.registerEvents(modulesGUI, this);
        pm.registerEvents(adminToolGUI, this);

        pm.registerEvents(chunksPreventerModule, this);
        pm.registerEvents(autoPickUpModule, this);
        pm.registerEvents(explosionOptimizerModule, this);

        // GUI instances own inventory-click handling for each feature section.
        pm.registerEvents(autoPickupGUI, this);
        pm.registerEvents(cleanerGUI, this);
        pm.registerEvents(explosionGUI, this);
        pm.registerEvents(chunkPreventerGUI, this);
        pm.registerEvents(autoGCGUI, this);
        pm.registerEvents(projectileRemoverGUI, this);
        pm.registerEvents(entityActivationOptimizerGUI, this);
        
        pm.registerEvents(updateListener, this);
        pm.registerEvents(projectileRemoverModule, this);
        pm.registerEvents(entityActivationOptimizerModule,this);
        pm.registerEvents(secondToolsGUI, this);
        pm.registerEvents(taskMonitorGUI, this);
        pm.registerEvents(toolsEditorGUI, this);
    }

    
    /**
     * The executor and completer only hold the plugin and look instances up through its getters
     * when used, so all init steps must have run first.
     */
    private void registerCommands() {
		// Registers command + tab completion.
        PluginCommand overclockCommand = getCommand("overclock");

        // Fail fast during enable if the command is missing from plugin.yml.
        if (overclockCommand == null) {
            // Throwing here aborts onEnable after listeners are already registered; Bukkit then
            // disables the plugin.
            throw new IllegalStateException("Command 'overclock' is missing from plugin.yml");
        }

        // OverclockTabComplete only needs plugin access for config-backed editor values.
        overclockCommand.setExecutor(new OverclockCommand(this));
        overclockCommand.setTabCompleter(new OverclockTabComplete(this));
    }
    /**
     * reloadConfig must come first so that anything reading getConfig() afterwards sees the file's
     * current contents. Services, GUIs and listener registrations stay as they were built in
     * onEnable.
     */
    public void reloadPluginState() {
		// Reloads the config and reapplies module runtime state.
        reloadConfig();
        generalConfig.loadAll();

        // These are the same four modules whose state initModules applies; keep the two lists in
        // step.
        cleanerModule.reloadRuntimeState();
        autoGCModule.reloadRuntimeState();
        entityActivationOptimizerModule.reloadRuntimeState();
        projectileRemoverModule.reloadRuntimeState();
    }

    /* -------------------- Getters -------------------- */

    /**
     * Global plugin instance.
     *
     * @return instance, or null if disabled
     */
    public static Overclock getInstance() { return instance; }

    /**
     * Shared configuration wrapper.
     *
     * @return the general config manager
     */
    public GeneralConfig getGeneralConfig() { return generalConfig; }

    /**
     * Utility for clearing selected entity groups.
     *
     * @return safe-kill manager
     */
    public SafekillManager getSafekillManager() { return safekillManager; }

    /**
     * Cleaner runtime module wrapper.
     *
     * @return cleaner module wrapper
     */
    public CleanerModule getCleanerModule() { return cleanerModule; }

    /**
     * Benchmark and garbage collection helper.
     *
     * @return benchmark manager
     */
    public BenchMarkManager getBenchMarkManager() { return benchmarkManager; }

    /**
     * Per-player stats bar toggle manager.
     *
     * @return stats bar manager
     */
    public StatsBarManager getStatsBarManager() { return statsBarManager; }

    /**
     * Auto-pickup module wrapper.
     *
     * @return auto-pickup module wrapper
     */
    public AutoPickUpModule getAutoPickUpModule() { return autoPickUpModule; }

    /**
     * Auto-GC module wrapper.
     *
     * @return auto-GC module wrapper
     */
    public AutoGCModule getAutoGCModule() { return autoGCModule; }

    /**
     * Explosion optimizer module wrapper.
     *
     * @return explosion optimizer module wrapper
     */
    public ExplosionOptimizerModule getExplosionOptimizerModule() { return explosionOptimizerModule; }

    /**
     * Chunk preventer module wrapper.
     *
     * @return chunk preventer module wrapper
     */
    public ChunksPreventerModule getChunksPreventerModule() { return chunksPreventerModule; }

    /* -------------------- GUI getters -------------------- */

    /**
     * Info GUI.
     *
     * @return info GUI
     */
    public OverclockInfoGUI getOverclockInfoGUI() { return overclockInfoGUI; }

    /**
     * Hub GUI hosting module and tool menus.
     *
     * @return main-menu hub GUI
     */
    public OverclockMainGUI getOverclockMainGUI() { return overclockMainGUI; }

    /**
     * Modules selector GUI.
     *
     * @return modules GUI
     */
    public ModulesGUI getModulesGUI() { return modulesGUI; }

    /**
     * Admin tools GUI.
     *
     * @return admin tool GUI
     */
    public AdminToolGUI getAdminToolGUI() { return adminToolGUI; }


    /* -------------------- Service Getters -------------------- */

    /**
     * Explosion service instance.
     *
     * @return explosion service
     */
    public ExplosionService getExplosionService() { return explosionService; }

    /**
     * Auto-pickup service instance.
     *
     * @return auto-pickup service
     */
    public AutoPickupService getAutoPickupService() { return autoPickupService; }

    /**
     * Auto-GC service instance.
     *
     * @return auto-GC service
     */
    public AutoGCService getAutoGCService() { return autoGCService; }

    /**
     * Cleaner service instance.
     *
     * @return cleaner service
     */
    public CleanerService getCleanerService() { return cleanerService; }

    /**
     * Chunk preventer service instance.
     *
     * @return chunk preventer service
     */
    public ChunksPreventerService getChunksPreventerService() { return chunksPreventerService; }
    
    public AutoPickupGUI getAutoPickupGUI() { return autoPickupGUI; }

    public AutoGCGUI getAutoGCGUI() { return autoGCGUI; }

    public CleanerGUI getCleanerGUI() { return cleanerGUI; }

    public ExplosionGUI getExplosionGUI() { return explosionGUI; }

    public ChunkPreventerGUI getChunkPreventerGUI() { return chunkPreventerGUI; }
    
    /**
     * Shared by the edit and kill subcommands of OverclockCommand.
     */
    public HandleMethods getHandleMethods() {
    	return handleMethods;
    }
    public AutoGCConfig getAutoGCConfig() {
    	return autoGCConfig;
    }
    public CleanerConfig getCleanerConfig() {
    	return cleanerConfig;
    }
    public ExplosionConfig getExplosionConfig() {
    	return explosionConfig;
    }
    public ChunkPreventerConfig getChunkPreventerConfig() {
    	return chunkPreventerConfig;
    }
    public AutoPickupConfig getAutoPickupConfig() {
    	return autoPickupConfig;
    }
    public EntityActivationOptimizerModule getEntityActivationOptimizerModule() { return entityActivationOptimizerModule; }
    public ProjectileRemoverModule getProjectileRemoverModule() { return projectileRemoverModule; }
	public EntityActivationOptimizerConfig getEntityActivationOptimizerConfig() {
		return entityActivationOptimizerConfig;
	}
	public ProjectileRemoverConfig getProjectileRemoverConfig() {
		return projectileRemoverConfig;
	}
	public ProjectileRemoverGUI getProjectileRemoverGUI() {
		return projectileRemoverGUI;
	}
    public EntityActivationOptimizerGUI getEntityActivationOptimizerGUI() {
	return entityActivationOptimizerGUI;
    }
    
    public TaskMonitorGUI getTaskMonitorGUI() { return taskMonitorGUI; }
    public SecondToolsGUI getSecondToolsGUI() { return secondToolsGUI; }
    public ToolsEditorGUI getToolsEditorGUI() { return toolsEditorGUI; }
}
