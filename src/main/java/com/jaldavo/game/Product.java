/*
 * A shop item priced in points, which are taken from the buyer's level: buy checks the level, and
 * purchase deducts the price and adds this stack to the inventory.
 */
package com.jaldavo.game;

import com.jaldavo.help.Chat;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Product extends ItemStack{
	private int price;
	public Product(Material type, int price, String name,short damage) {
		super(type, 1,damage);
		// The price is set before the lore is built, because the lore text includes it.
		setPrice(price);
		setName(name);
		setDefaultLore();
	}
	public Product(Material type, int price, String name) {
		super(type,1);
		setPrice(price);
		setDefaultLore();
		setName(name);
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setName(String name) {
		ItemMeta im = getItemMeta();
		im.setDisplayName(name);
		setItemMeta(im);
	}
	public void setDefaultLore() {
		ItemMeta im = getItemMeta();
		ArrayList<String> defLore = new ArrayList<String>();
		// With price 20 the line reads "Price : 20Points" after the color codes.
		defLore.add("§7Price : §a" + price + "Points");
		im.setLore(defLore);
		setItemMeta(im);
	}
	public void buy(Player p) {
		// A level equal to the price is enough: level 20 buys a price-20 item and drops to 0.
		if(p.getLevel()>=price) {
			Chat.sendMessage(p,"§aDu hast das "+getItemMeta().getDisplayName()+"§a für §6"+price+" Punkte §agekauft!");
			purchase(p);
		}else {
			Chat.sendMessage(p,"§cDu hast zu wenig Punkte.");
			Chat.sendMessage(p,"§6(§c"+p.getLevel()+"§6 von §a"+price);
		}
	}
	protected void purchase(Player p) {
		p.setLevel(p.getLevel()-price);
		p.getInventory().addItem(this);
	}
}
