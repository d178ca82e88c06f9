/*
 * Runs a King of Hill minigame's player-side rules as a Bukkit listener that registers itself when
 * constructed. A player's current game is looked up through Game.getGame, and that game's phase
 * and state decide which rules apply. In PVP, lethal damage turns the player into a spectator.
 * When one player is left, a background countdown schedules main-thread tasks that reset the game
 * to JOINABLE. In the SHOP phase, a named held item opens a chest menu whose button stacks are
 * stored in fields, and clicks are matched against them, so the menu must be opened through the
 * interact handler before its clicks can be recognised. Signs, drops, pickups, quits, rejoins and
 * chat are also filtered through the static spectator list and the per-listener lists.
 */
package com.jaldavo.listener;

import com.jaldavo.commands.Commands;
import com.jaldavo.game.Game;
import com.jaldavo.game.GameManager;
import com.jaldavo.game.Product;
import com.jaldavo.help.Chat;
import com.jaldavo.main.MainClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds the shop buttons, the product catalogue and the per-player lists that the handlers below
 * share.
 */
public class Listener implements org.bukkit.event.Listener {
  /**
   * Shop button stacks are null until a player first opens the shop; each opening rebuilds them,
   * and the click handler identifies buttons by equals against these fields.
   */
  private ItemStack back;
  private ItemStack weapons;
  /**
   * Per game, the players who were knocked out in the PVP phase; the entry is removed only by the
   * final reset task of the end countdown.
   */
  private  HashMap<Game,ArrayList<Player>> deaths = new HashMap<>();
  /**
   * Every product shown so far; a purchase is found by comparing the clicked item's display name
   * with each entry.
   */
  private ArrayList<Product> products = new ArrayList<>();
  private ItemStack armor;
  /**
   * Players who quit while in a game; they are kicked on their next join.
   */
  private ArrayList<Player> warned = new ArrayList<>();
  private ItemStack chainmailArmor;
  private ItemStack healthCategory;
  /**
   * Players who already bought extra hearts; the list blocks a second purchase and is cleared for
   * all participants when the game resets.
   */
  private ArrayList<Player> healer = new ArrayList<>();
  private ItemStack ironArmor;
  private ItemStack diamondArmor;
  /**
   * Static so that the static toggleSpectator and every handler share one membership list; being
   * in it cancels damage, clicks, pickups, interactions and hits.
   */
  private static ArrayList<Player> spectators = new ArrayList<>();
  private ItemStack food;


  /**
   * Registering here means creating an instance is all that is needed for its handlers to receive
   * events.
   */
  public Listener(JavaPlugin pl){
    pl.getServer().getPluginManager().registerEvents(this,pl);
  }
  /**
   * Every check before the PVP block either cancels or neutralises the damage, so only a running
   * game in the PVP phase can knock a player out.
   */
  @EventHandler
  public void onDeath(EntityDamageEvent e){
    if(!(e.getEntity() instanceof Player)){
      return;
    }
    Player p = (Player) e.getEntity();
    Game g = Game.getGame(p);
    if(g == null){
      return;
    }
    // Once a game has ended, damage is cancelled for the whole end countdown, because the game
    // stays marked as ended until the reset task.
    if(g.ended){
      e.setCancelled(true);
      return;
    }
    if(g.getDatas().getState() != Game.State.RUNNING){
      e.setCancelled(true);
      return;
    }
    // In HILL the event is not cancelled; its damage is set to zero so no health is lost.
    if (g.getPhase() == Game.Phase.HILL){
      e.setDamage(0.0);
      return;
    }
    if (spectators.contains(p)){
      e.setCancelled(true);
      return;
    }
    if (g.getPhase() == Game.Phase.SHOP){
      e.setCancelled(true);
      return;
    }
    //Only called in game//
    if(g.getPhase() == Game.Phase.PVP){
      // A hit is lethal when it would bring health to zero or below, e.g. 4.0 health and 6.0
      // damage gives -2.0. The player is then made a spectator and the damage is cancelled, so no
      // death happens.
      if(p.getHealth() - e.getDamage() <= 0){
        toggleSpectator(p);
        e.setCancelled(true);
        // Appends the knocked-out player to this game's list, creating the list on the first
        // knockout.
        if(deaths.containsKey(g)){
          ArrayList<Player> death = deaths.get(g);
          death.add(p);
          deaths.remove(g);
          deaths.put(g,death);
        }
        else {
          ArrayList<Player> list = new ArrayList<>();
          list.add(p);
          deaths.put(g,list);
        }

        // Cloned so that removing the knocked-out players leaves the game's own player list
        // untouched; e.g. 3 players with 2 recorded knockouts leave 1, which ends the game.
        ArrayList<Player> alive = (ArrayList<Player>)g.getPlayers().clone();
        alive.removeAll(deaths.get(g));
        if(alive.size() == 1){
          // Set before anything else, so further damage to these players is cancelled at the top
          // of the handler.
          g.ended = true;
          ItemStack empty = new ItemStack(Material.AIR, 1);
          // Knocked-out players and game spectators are already in the spectator list, so calling
          // toggleSpectator here takes them back out: adventure mode, no invisibility and an empty
          // inventory.
          for(Player pl : deaths.get(g)){
            Chat.sendMessage(pl, alive.get(0).getName() + " hat gewonnen!");
            pl.getInventory().clear();
            pl.getInventory().setArmorContents(new ItemStack[]{empty,empty,empty,empty});
            toggleSpectator(pl);
          }
          for(Player pl : g.getSpectators()){
            Chat.sendMessage(pl, alive.get(0).getName() + " hat gewonnen!");
            pl.getInventory().clear();
            pl.getInventory().setArmorContents(new ItemStack[]{empty,empty,empty,empty});
            toggleSpectator(pl);
          }
          alive.get(0).getInventory().clear();
          alive.get(0).getInventory().setArmorContents(new ItemStack[]{empty,empty,empty,empty});
          Chat.sendMessage(alive.get(0), "§aDu hast gewonnen!");

          // The countdown runs on its own thread and sleeps once a second, handing each step to
          // the server's main thread; it clears inventories, teleports players back and resets the
          // game to JOINABLE only after 20 seconds.
          new Thread(new Runnable() {
            @Override
            public void run() {
              // The countdown begins after a second's pause, taken here and not on the server's
              // main thread.
              try {
                // Interruption is only logged here; the countdown still starts.
                Thread.sleep(1000);
              } catch (InterruptedException e2) {
                e2.printStackTrace();
              }

              // Twenty one-second steps; left runs from 20 down to 1. An interrupted sleep skips
              // that step's message without adding time.
              for(int i = 0;i < 20;i++) {
                try {
                  Thread.sleep(1000);
                } catch (InterruptedException e1) {
                  continue;
                }
                final int left = 20 - i;
                // Player and chat calls are handed to the server's main thread with the scheduler
                // instead of being made from this thread.
                Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
                  @Override
                  public void run() {
                    // The deaths entry is read when the task runs; it is still present because it
                    // is removed only by the reset task, which is scheduled after every countdown
                    // task.
                    for(Player play : deaths.get(g)) {
                      Chat.sendMessage(play, "Das Spiel endet in §6" +left + "§7 Sekunden!");
                    }
                    for(Player pl : g.getSpectators()) {
                      Chat.sendMessage(pl, "Das Spiel endet in §6"+left+"§7 Sekunden!");
                    }
                    Chat.sendMessage(alive.get(0), "Das Spiel endet in §6"+left+"§7 Sekunden!");
                  }
                });
              }

              // Scheduled with no delay once the loop ends, so the reset runs about 21 seconds
              // after the last knockout.
              Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
                @Override
                public void run() {
                  for(Player pl : deaths.get(g)){
                    pl.getInventory().clear();
                    pl.getInventory().setArmorContents(new ItemStack[]{empty,empty,empty,empty});
                  }
                    alive.get(0).getInventory().clear();
                    alive.get(0).getInventory().setArmorContents(new ItemStack[]{empty,empty,empty,empty});
                  // Every participant is returned to the location stored for them, if one exists,
                  // and loses all potion effects and any bought extra hearts.
                  for(Player pl : g.getAll()){
                    if(g.getOldLocationes().containsKey(pl)){
                      pl.teleport(g.getOldLocationes().get(pl));
                    }
                    for(PotionEffect poti : pl.getActivePotionEffects()){
                      pl.removePotionEffect(poti.getType());
                    }
                    healer.remove(pl);
                  }
                  for(PotionEffect poti : alive.get(0).getActivePotionEffects()){
                    alive.get(0).removePotionEffect(poti.getType());
                  }
                  // The winner is handled separately and teleported to their stored location
                  // before the alive list is emptied.
                  alive.get(0).teleport(g.getOldLocationes().get(alive.get(0)));
                  // Resets all per-round data; ended is cleared last, so damage stays cancelled
                  // until the game is fully back to JOINABLE.
                  alive.clear();
                  deaths.remove(g);
                  g.setSpectators(new ArrayList<>());
                  g.setAll(new ArrayList<>());
                  g.setPhase(Game.Phase.HILL);
                  g.getDatas().setState(Game.State.JOINABLE);
                  g.started = false;
                  g.setPlayers(new ArrayList<>());
                  g.ended = false;
                }
              });
            }
          },"Game End Countdown Thread").start();
          // Runs on the event thread right after the countdown thread starts, while alive still
          // holds the winner; it is emptied only by the reset task.
          for(Player pla : alive){
            pla.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
          }
          for(Player pla : deaths.get(g)){
            pla.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
          }
        }

      }
    }


  }

  /**
   * Flips spectator membership. Entering restores health and saturation, drops armor and inventory
   * at the player's feet, and makes the player invisible and creative 5 blocks higher. Leaving
   * sets adventure mode, removes invisibility and clears the inventory.
   */
  public static void toggleSpectator(Player p){
    if(!spectators.contains(p)){
      spectators.add(p);
      Chat.sendMessage(p, "Du bist jetzt Spectator!");
      p.setHealth(20.0);
      p.setSaturation(20.0f);
      ItemStack air = new ItemStack(Material.AIR, 1);
      // Armor and contents are captured before clearing so that the items can still be dropped
      // afterwards.
      ItemStack[] armor = p.getInventory().getArmorContents();
      ItemStack[] drops = p.getInventory().getContents();

      p.getInventory().setArmorContents(new ItemStack[]{air, air, air, air});
      p.getInventory().clear();

      for (ItemStack stack : armor) {
        if (stack.getType() != Material.AIR)
          p.getWorld().dropItem(p.getLocation(), stack);
      }
      if (drops != null && drops.length > 0) {
        for (ItemStack stack : drops) {
          if (stack != null && stack.getType() != Material.AIR)
            p.getWorld().dropItem(p.getLocation(), stack);
        }
      }

      // Invisibility for 999999 ticks at amplifier 2.
      p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999, 2));

      p.setGameMode(GameMode.CREATIVE);
      // Location.add adds the coordinates of the given location, so only y rises, by 5.
      p.teleport(p.getLocation().add(new Location(p.getWorld(), 0, 5, 0)));
      return;
    }
    else{
      spectators.remove(p);
      p.setGameMode(GameMode.ADVENTURE);
      p.removePotionEffect(PotionEffectType.INVISIBILITY);
      p.getInventory().clear();
    }
  }



  @EventHandler
  public void onSign(SignChangeEvent e){
    if(e.getLines()[0].equalsIgnoreCase("[koh]")){
      if(e.getLine(1).equalsIgnoreCase("join")){
        e.setLine(0, "§0[§bKing of Hill§0]");
        e.setLine(1, "");
        e.setLine(2, "§a§LJOIN");
      }
      else if(e.getLine(1).equalsIgnoreCase("leave")){
        e.setLine(0, "§0[§bKing of Hill§0]");
        e.setLine(1, "");
        e.setLine(2, "§c§L LEAVE ");
      }
      else if(e.getLine(1).equalsIgnoreCase("spec") || e.getLine(1).equalsIgnoreCase("spectate")){
        e.setLine(0, "§0[§bKing of Hill§0]");
        e.setLine(1, "");
        e.setLine(2, "§b§L SPECTATE ");
      }
      else{
        Chat.sendMessage(e.getPlayer(), "§cIn der 2. Zeile muss leave, join, spec oder spectate stehen!");
        return;
      }
    }

  }

  /**
   * Right-clicked King of Hill signs are routed differently depending on whether the player is
   * already in a game; in the SHOP phase, right-clicking with the shop item opens the menu.
   */
  @EventHandler
  public void onInteract(PlayerInteractEvent e){
    Game g = Game.getGame(e.getPlayer());
    if(g == null) {
      if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
        if(e.getClickedBlock().getState() instanceof Sign){
          Sign s = (Sign)e.getClickedBlock().getState();
          if(s.getLine(0).toLowerCase().contains("King of Hill".toLowerCase())){
            if(s.getLine(2).contains("JOIN")){
              e.getPlayer().performCommand("koh join");
              return;
            }
            if(s.getLine(2).contains("LEAVE")){
              e.getPlayer().performCommand("koh leave");
              return;
            }
            if(s.getLine(2).contains("SPECTATE")){
              e.getPlayer().performCommand("koh spectate");
              return;
            }
          }
        }
        // A player outside a game never reaches the shop logic, whatever was clicked.
        return;
      }
      // not in a game, nothing else to handle
      return;
    }
    else {
      if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
        if(e.getClickedBlock().getState() instanceof Sign){
          Sign s =(Sign)e.getClickedBlock().getState();
          if(s.getLine(0).toLowerCase().contains("King of Hill".toLowerCase())){
            // Inside a game only JOIN and LEAVE signs react; JOIN calls Commands.join directly
            // instead of running the command.
            if(s.getLine(2).contains("JOIN")){
              Commands.join(e.getPlayer());
              return;
            }
            if(s.getLine(2).contains("LEAVE")){
              e.getPlayer().performCommand("koh leave");
              return;
            }
          }

        }
      }
    }
    // No shop in HILL; the menu opens only in SHOP.
    if (g.getPhase() == Game.Phase.HILL){
      return;
    }
    Player p = e.getPlayer();
    if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
      if(g.getPhase() == Game.Phase.SHOP){
        // The held item is recognised only by its exact display name "§6Shop".
        if(p.getItemInHand().hasItemMeta() && "§6Shop".equals(p.getItemInHand().getItemMeta().getDisplayName())){
          // 18 slots in two rows: slots 0 to 8 hold the category buttons and slots 12 to 16 are
          // filled by category clicks.
          Inventory newShop = Bukkit.createInventory(null, 18, "§6Shop");
          // Buttons are rebuilt on every opening; since ItemStack equality compares type, amount
          // and meta, a freshly built button still matches one shown in a menu opened earlier.
          back = createItem(Material.BARRIER, "§cBACK", new ArrayList<String>(), 1);

          weapons = createItem(Material.IRON_SWORD, "§3Waffen", new ArrayList<String>(), 1);
          armor = createItem(Material.LEATHER_CHESTPLATE, "§bEinfache Rüstung", new ArrayList<String>(), 1);
          chainmailArmor = createItem(Material.CHAINMAIL_CHESTPLATE, "§7Gute Rüstung", new ArrayList<String>(), 1);
          ArrayList<String> lore = new ArrayList<String>();
          lore.add("Price : 50");
          // The lore price of 50 matches the 50 levels taken in the health purchase branch.
          healthCategory = createItem(Material.RED_ROSE, "§4Herzen", lore, 1);
          ironArmor = createItem(Material.IRON_CHESTPLATE, "§8Panzerresistent", new ArrayList<String>(), 1);
          diamondArmor = createItem(Material.DIAMOND, "§6GOTTS GEWAND", new ArrayList<String>(), 1);
          food = createItem(Material.CAKE, "§3Essen", new ArrayList<String>(), 1);

          newShop.setItem(0, back);
          newShop.setItem(2, weapons);
          newShop.setItem(3,armor);
          newShop.setItem(4,chainmailArmor);
          newShop.setItem(5,ironArmor);
          newShop.setItem(6,diamondArmor);
          newShop.setItem(7,healthCategory);
          newShop.setItem(8,food);
          p.openInventory(newShop);
        }
      }
    }
  }

  @EventHandler
  public void onClickInv(InventoryClickEvent e){
    // Spectators cannot move items in any inventory.
    if(spectators.contains(e.getWhoClicked())){
      e.setCancelled(true);
      return;
    }
    System.out.println("Action : " + e.getAction());
    // Only pickup, place, swap, collect and shift-move actions are handled here.
    if(e.getAction() == InventoryAction.PICKUP_ALL || e.getAction() == InventoryAction.SWAP_WITH_CURSOR || e.getAction() == InventoryAction.PICKUP_HALF || e.getAction() == InventoryAction.PICKUP_ONE || e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || e.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || e.getAction() == InventoryAction.HOTBAR_SWAP || e.getAction() == InventoryAction.COLLECT_TO_CURSOR || e.getAction() == InventoryAction.PLACE_ALL || e.getAction() == InventoryAction.PLACE_SOME || e.getAction() == InventoryAction.PLACE_ONE){
      System.out.println("Action for shop");
      final ItemStack clickedItem = e.getCurrentItem();
      final Inventory inventory = e.getInventory();
      Player p = (Player) e.getWhoClicked();
      System.out.println("Inventory : " + inventory.getName());
      System.out.println("Item : "+ (clickedItem.hasItemMeta() ? clickedItem.getItemMeta().getDisplayName() : null));


      // The shop is recognised by its title, the same string used when it was created.
      if (e.getInventory().getName().equals("§6Shop")) {

        // Cancelled first so no button or product can be taken out of the menu, whichever branch
        // follows.
        e.setCancelled(true);
        if(clickedItem.equals(back)){
          System.out.println("klicked back");
          p.closeInventory();
        }
        else if(clickedItem.equals(weapons)){
                  System.out.println("klicked weapons");
          // Products are built fresh on each click; the contains checks rely on Product equality,
          // so each product enters the catalogue only once.
          Product wooSword = new Product(Material.WOOD_SWORD, 25, "§1Schwert 1");
          Product wooSword2 = new Product(Material.WOOD_SWORD,75,"§1Schwert 2");
          wooSword2.addEnchantment(Enchantment.DAMAGE_ALL,1);
          Product stoneSword = new Product(Material.STONE_SWORD,50,"§1Schwert 3");
          Product kingSword = new Product(Material.DIAMOND_SWORD,150,"§6King's Sword", (short)6);
          kingSword.addEnchantment(Enchantment.KNOCKBACK,1);
          kingSword.addEnchantment(Enchantment.LOOT_BONUS_MOBS,3);
          Product ironSword = new Product(Material.IRON_SWORD,85,"§7Küchenmesser");

          if(!products.contains(stoneSword)){
            products.add(stoneSword);
          }
          if(!products.contains(kingSword)){
            products.add(kingSword);
          }
          if(!products.contains(wooSword2)){
            products.add(wooSword2);
          }
          if(!products.contains(wooSword)){
            products.add(wooSword);
          }
          if(!products.contains(ironSword)){
            products.add(ironSword);
          }

          // Refers to the same open inventory, so setting slots changes the menu in place; this
          // branch does not reopen it.
          Inventory newinv = inventory;
          newinv.setItem(12,wooSword);
          newinv.setItem(13, stoneSword);
          newinv.setItem(14,wooSword2);
          newinv.setItem(15,ironSword);
          newinv.setItem(16, kingSword);
        }
        else if(clickedItem.equals(armor)){
          Product armor1 = new Product(Material.LEATHER_HELMET,20,"§6Kappe");
          Product armor2 = new Product(Material.LEATHER_CHESTPLATE,40,"§6Weste");
          Product armor3 = new Product(Material.LEATHER_LEGGINGS,25,"§6Jeans");
          Product armor4 = new Product(Material.LEATHER_BOOTS, 10, "§6Sneakers");

          if(!products.contains(armor1)){
            products.add(armor1);
          }
          if(!products.contains(armor2)){
            products.add(armor2);
          }
          if(!products.contains(armor3)){
            products.add(armor3);
          }
          if(!products.contains(armor4)){
            products.add(armor4);
          }

          Inventory newinv = inventory;
          newinv.setItem(12,armor1);
          newinv.setItem(13,armor2);
          newinv.setItem(14,armor3);
          newinv.setItem(15,armor4);
          // Only four armor pieces exist, so slot 16 is emptied to clear a product left from a
          // previous category, e.g. the King's Sword after viewing weapons.
          newinv.setItem(16, new ItemStack(Material.AIR));
          p.openInventory(newinv);

        }
        else if(clickedItem.equals(chainmailArmor)) {
          Product armor1 = new Product(Material.CHAINMAIL_HELMET, 40,"§7Schutzkappe");
          Product armor2 = new Product(Material.CHAINMAIL_CHESTPLATE,80,"§7Schusssichere Weste");
          Product armor3 = new Product(Material.CHAINMAIL_LEGGINGS, 45, "§7Ketten Hose");
          Product armor4 = new Product(Material.CHAINMAIL_BOOTS, 25,"§7Schutzschuhe");

          if(!products.contains(armor1)){
            products.add(armor1);
          }
          if(!products.contains(armor2)){
            products.add(armor2);
          }
          if(!products.contains(armor3)){
            products.add(armor3);
          }
          if(!products.contains(armor4)){
            products.add(armor4);
          }


          Inventory newinv = inventory;

          newinv.setItem(12, armor1);
          newinv.setItem(13, armor2);
          newinv.setItem(14, armor3);
          newinv.setItem(15, armor4);
          newinv.setItem(16, new ItemStack(Material.AIR));
          p.openInventory(newinv);
        }
        else if(clickedItem.equals(ironArmor)){
          Product armor1 = new Product(Material.IRON_HELMET,50,"§8Minenhelm");
          Product armor2 = new Product(Material.IRON_CHESTPLATE,100,"§8Starke Brust");
          Product armor3 = new Product(Material.IRON_LEGGINGS,60,"§8Schwere Hose");
          Product armor4 = new Product(Material.IRON_BOOTS,35,"§8Bleischuhe");

          if(!products.contains(armor1)){
            products.add(armor1);
          }
          if(!products.contains(armor2)){
            products.add(armor2);
          }
          if(!products.contains(armor3)){
            products.add(armor3);
          }
          if(!products.contains(armor4)){
            products.add(armor4);
          }

          Inventory newinv = inventory;
          newinv.setItem(12, armor1);
          newinv.setItem(13, armor2);
          newinv.setItem(14, armor3);
          newinv.setItem(15, armor4);
          newinv.setItem(16, new ItemStack(Material.AIR));
          p.openInventory(newinv);
        }
        else if(clickedItem.equals(diamondArmor)){
          Product armor1 = new Product(Material.DIAMOND_HELMET,270,"§6Gottes Kappe");
          Product armor2 = new Product(Material.DIAMOND_CHESTPLATE,400,"§6Gottes Hemd");
          Product armor3 = new Product(Material.DIAMOND_LEGGINGS,300,"§6Gottes Jeans");
          Product armor4 = new Product(Material.DIAMOND_BOOTS,205,"§6Gottes Schuhe");

          if(!products.contains(armor1)){
            products.add(armor1);
          }
          if(!products.contains(armor2)){
            products.add(armor2);
          }
          if(!products.contains(armor3)){
            products.add(armor3);
          }
          if(!products.contains(armor4)){
            products.add(armor4);
          }

          Inventory newinv = inventory;
          newinv.setItem(12, armor1);
          newinv.setItem(13, armor2);
          newinv.setItem(14, armor3);
          newinv.setItem(15, armor4);
          newinv.setItem(16, new ItemStack(Material.AIR));
          p.openInventory(newinv);
        }
        else if(clickedItem.equals(food)){
          Product armor1 = new Product(Material.GRILLED_PORK,6, "§4Fleish");
          Product armor2 = new Product(Material.APPLE, 2, "§aApfel");
          Product armor3 = new Product(Material.GOLDEN_APPLE,30,"§aB§6i§bo §cApfel");

          if(!products.contains(armor1)){
            products.add(armor1);
          }
          if(!products.contains(armor2)){
            products.add(armor2);
          }
          if(!products.contains(armor3)){
            products.add(armor3);
          }
          Inventory newinv = inventory;
          newinv.setItem(12,armor1);
          newinv.setItem(13,armor2);
          newinv.setItem(14,armor3);
          // Food has three products, so slots 15 and 16 are both emptied.
          newinv.setItem(15,new ItemStack(Material.AIR));
          newinv.setItem(16,new ItemStack(Material.AIR));
          p.openInventory(newinv);
        }
        else if(clickedItem.equals(healthCategory)){
          System.out.println("clicked health");
          // Extra hearts can be bought once per player until the game resets.
          if(healer.contains(p )){
            Chat.sendMessage(p,"§cDu hast schon Extra Herzen!");
          }
          else {
            // More than 49 means at least 50 levels, which is the price; e.g. level 63 becomes 13
            // after buying.
            if (p.getLevel() > 49) {

              p.setLevel(p.getLevel() - 50);
              Chat.sendMessage(p,"§aDu hast den Saft des Lebens getrunken §c4 Herzen §aplus!");
              healer.add(p);
              // Health boost at amplifier 1 is level II, which adds 8 health (4 hearts), so the
              // player is set to 20 + 8 = 28.
              p.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 99999, 1,true,true));
              p.setHealth(28.0);
            }
            else{
              Chat.sendMessage(p, "§cLeider zu teuer!");
            }
          }
        }

        else {
          System.out.println("klicked product");
          // Any other clicked item is matched by display name against the catalogue, and the first
          // match is bought.
          for(Product pro : products){
            if(clickedItem.hasItemMeta() && Objects.equals(clickedItem.getItemMeta().getDisplayName(), pro.getItemMeta().getDisplayName())){
              pro.buy(p);
              break;
            }
          }
        }

        //after buy
        if ( e.getAction() == InventoryAction.DROP_ALL_CURSOR || e.getAction() == InventoryAction.DROP_ALL_SLOT || e.getAction() == InventoryAction.DROP_ONE_CURSOR ||  e.getAction() == InventoryAction.DROP_ONE_SLOT){
          e.setCancelled(true);
        }
      }

      else if(e.getInventory().getName().equals("§1Spectator Menü")){
        // The menu's items stay where they are.
        e.setCancelled(true);
        // The spectator menu's items name games; clicking one strips the "§a" colour code and
        // compares the rest case-insensitively with each game's name.
        if(!clickedItem.hasItemMeta()){
          return;
        }
        String game = clickedItem.getItemMeta().getDisplayName().replaceAll("§a","");
        for(Game g : GameManager.games){
          if(g.getDatas().getName().equalsIgnoreCase(game)){
            // The player becomes a spectator of that game and is placed 10 blocks above its first
            // player.
            toggleSpectator(p);
            g.joinSpec(p);
            p.teleport(g.getPlayers().get(0).getLocation().add(new Location(g.getPlayers().get(0).getWorld(), 0,10,0)));
          }
        }
        return;
      }

    }
  }

  @EventHandler
  public void onDrop (PlayerDropItemEvent e){
    // Every player in a game is blocked from dropping items, whatever the phase.
    if (Game.getGame(e.getPlayer()) != null){
      e.setCancelled(true);
      Chat.sendMessage(e.getPlayer(), "§cDu darfst nichts droppen!");
    }
  }
  @EventHandler
  public void onLeave(PlayerQuitEvent e){
    // A quit while in a game is remembered before Commands.leave removes the player, so the kick
    // on the next join can find them.
    if(Game.getGame(e.getPlayer()) != null){
      warned.add(e.getPlayer());
      System.out.println(e.getPlayer().getName() + " is warned!");
    }
    Commands.leave(e.getPlayer());
  }
  @EventHandler
  public void onKick(PlayerKickEvent e){
    // Kicked players leave their game as well, but are not marked for a kick on rejoin.
    Commands.leave(e.getPlayer());
  }
  @EventHandler
  public void onJoin(PlayerJoinEvent e){

    // The check runs on the server's main thread 200 ticks (10 seconds) later, so a joining player
    // is not kicked right away.
    Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
      @Override
      public void run() {
        // The entry is removed before the kick, so only one rejoin is punished.
        if(warned.contains(e.getPlayer())){
          warned.remove(e.getPlayer());
          e.getPlayer().kickPlayer("§cLeave bitte nicht mehr im Spiel!(Leztes Mal hast du das getan!)");
        }
      }
    }, 200L);
  }

  //Item Create//
  public static ItemStack createItem(Material material, String name, ArrayList<String> lore,int amount){

    // getItemMeta returns a copy, so the name and lore take effect only once the meta is set back
    // on the stack.
    ItemStack item = new ItemStack(material, amount);

    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(name);
    meta.setLore(lore);
    item.setItemMeta(meta);
    return item;

  }

  public ArrayList<Product> getProducts(){
    // Returns the live catalogue list, not a copy.
    return products;
  }
  public void setProducts(ArrayList<Product> products){
    this.products = products;
  }
  //PICK UP//

  @EventHandler
  public void onPickup(PlayerPickupItemEvent e){
    // Spectators cannot pick up items.
    if(spectators.contains(e.getPlayer())){
      e.setCancelled(true);
    }
  }
  /**
   * Listens to the same interact event as onInteract and cancels every interaction by a spectator,
   * not only block breaking.
   */
  @EventHandler
  public void onBreak(PlayerInteractEvent e){
    if(spectators.contains(e.getPlayer())){
      e.setCancelled(true);
    }
  }
  @EventHandler
  public void onSpecHit(EntityDamageByEntityEvent e){
    // Only the attacker is checked, so a spectator can still be hit by others through this
    // handler.
    if(e.getDamager() instanceof  Player){
      Player p = (Player) e.getDamager();
      if(spectators.contains(p)){
        e.setCancelled(true);
      }
    }
  }
  /**
   * At HIGHEST priority it runs after lower-priority listeners, so its cancel or rewrite decides
   * what happens to the message.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onChat(PlayerChatEvent e){
    if(Game.getGame(e.getPlayer()) == null){
      return;
    }

    // In a game, messages go only to that game's players unless they start with "@a". Then the two
    // characters are stripped and the message continues to normal chat, e.g. "@ahello" becomes
    // "hello".
    if(!e.getMessage().startsWith("@a")){
      e.setCancelled(true);
      for(Player p : Game.getGame(e.getPlayer()).getPlayers()){
        p.sendMessage("§a"+e.getPlayer().getName() + "§6 >> §b"+e.getMessage());
      }
      return;
    }
    e.setMessage(e.getMessage().substring(2));
  }
}
